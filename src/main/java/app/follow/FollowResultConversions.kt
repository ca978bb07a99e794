/*
 * Converts one raw follow result into the matching typed Follow model. The subclass is chosen from
 * the followType name, and its fields are copied out of the content lookup. A missing required
 * field, an unknown type name or an exception during building yields null rather than a partial
 * object, so callers such as the list mapper can simply drop the entry.
 */
package app.follow

import jp.ne.alravel.sasanqua.enums.CrossType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.enums.SettlementPeriodType
import jp.ne.alravel.sasanqua.models.DomesticIndexPriceChangeFollow
import jp.ne.alravel.sasanqua.models.DomesticInvestmentTrustDividendFollow
import jp.ne.alravel.sasanqua.models.DomesticStockGalroTixFollow
import jp.ne.alravel.sasanqua.models.DomesticStockCrossFollow
import jp.ne.alravel.sasanqua.models.DomesticStockPriceChangeFollow
import jp.ne.alravel.sasanqua.models.DomesticStockSettlementAnnounceFollow
import jp.ne.alravel.sasanqua.models.DomesticStockSettlementPointFollow
import jp.ne.alravel.sasanqua.models.DomesticStockTradeDecisionArticleFollow
import jp.ne.alravel.sasanqua.models.Follow
import jp.ne.alravel.sasanqua.models.FollowResult

fun FollowResult.toFollow(): Follow? {
    // A missing type name ends conversion at once, since there is no default subclass to fall back
    // to.
    val followType = followType?: return null
    return try {
        // valueOf throws for a name that matches no constant, such as an unrecognised type string,
        // and the catch below turns that into null. Because the when is used as a value, it must
        // cover every constant, so adding a FollowType needs a new branch here.
        when (FollowType.valueOf(followType)) {
            // Each ?: return null inside these argument lists returns from toFollow itself, not
            // just from the branch, so one absent key discards the whole result; here all six
            // content keys are required.
            FollowType.DOMESTIC_STOCK_PRICE_CHANGE ->
                DomesticStockPriceChangeFollow(
                    id = id,
                    followType = FollowType.DOMESTIC_STOCK_PRICE_CHANGE,
                    createdTime = createdTime,
                    securityCode = content?.get("securityCode")?: return null,
                    securityShortName = content?.get("securityShortName")?: return null,
                    exchange = ExchangeType.decode(content?.get("exchange")?: return null),
                    currentPrice = content?.get("currentPrice")?: return null,
                    priceDifference = content?.get("priceDifference")?: return null,
                    priceChangeRatio = content?.get("priceChangeRatio")?: return null
                )
            // Code, short name and exchange are required here, while settlement period and
            // announcement time are passed on even when absent. The content key read for the time
            // is settlementAnnounceTime.
            FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE ->
                DomesticStockSettlementAnnounceFollow(
                    id = id,
                    followType = FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE,
                    createdTime = createdTime,
                    securityCode = content?.get("securityCode")?: return null,
                    securityShortName = content?.get("securityShortName")?: return null,
                    exchange = ExchangeType.decode(content?.get("exchange")?: return null),
                    settlementPeriodType = SettlementPeriodType.decode(content?.get("settlementPeriodType")),
                    settlementAnnouncementTime = content?.get("settlementAnnounceTime")
                )
            // Only code and short name are read; this type takes no exchange.
            FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT ->
                DomesticStockSettlementPointFollow(
                    id = id,
                    followType = FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT,
                    createdTime = createdTime,
                    securityCode = content?.get("securityCode")?: return null,
                    securityShortName = content?.get("securityShortName")?: return null
                )
            // The analyst report type is built as DomesticStockGalroTixFollow and also requires a
            // reportId.
            FollowType.DOMESTIC_STOCK_ANALYST_REPORT ->
                DomesticStockGalroTixFollow(
                    id = id,
                    followType = FollowType.DOMESTIC_STOCK_ANALYST_REPORT,
                    createdTime = createdTime,
                    securityCode = content?.get("securityCode")?: return null,
                    securityShortName = content?.get("securityShortName")?: return null,
                    reportId = content?.get("reportId")?: return null
                )
            // Unlike the price change branch, exchange and crossType are handed to decode even
            // when absent, so only code and short name can reject this entry.
            FollowType.DOMESTIC_STOCK_CROSS ->
                DomesticStockCrossFollow(
                    id = id,
                    followType = FollowType.DOMESTIC_STOCK_CROSS,
                    createdTime = createdTime,
                    securityCode = content?.get("securityCode") ?: return null,
                    securityShortName = content?.get("securityShortName") ?: return null,
                    exchange = ExchangeType.decode(content?.get("exchange")),
                    crossType = CrossType.decode(content?.get("crossType"))
                )
            // Index follows carry no security code or name; only current price and price
            // difference are required.
            FollowType.DOMESTIC_INDEX_PRICE_CHANGE ->
                DomesticIndexPriceChangeFollow(
                    id = id,
                    followType = FollowType.DOMESTIC_INDEX_PRICE_CHANGE,
                    createdTime = createdTime,
                    currentPrice = content?.get("currentPrice")?: return null,
                    priceDifference = content?.get("priceDifference")?: return null
                )
            // All five keys are required, so a dividend entry that lacks, for example, its
            // isinCode is dropped.
            FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND ->
                DomesticInvestmentTrustDividendFollow(
                    id = id,
                    followType = FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND,
                    createdTime = createdTime,
                    securityName = content?.get("securityName") ?: return null,
                    paymentDate = content?.get("paymentDate") ?: return null,
                    dividendAmount = content?.get("dividendAmount") ?: return null,
                    securityCode = content?.get("securityCode") ?: return null,
                    isinCode = content?.get("isinCode") ?: return null
                )
            FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE ->
                DomesticStockTradeDecisionArticleFollow(
                    id = id,
                    followType = FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE,
                    createdTime = createdTime,
                    securityCode = content?.get("securityCode") ?: return null,
                    securityShortName = content?.get("securityShortName") ?: return null,
                    articleId = content?.get("articleId") ?: return null,
                )
        }
    } catch (ex: Exception) {
        // Any exception, whether from valueOf, a decode call or a constructor, is swallowed and
        // reported as null.
        null
    }
}
