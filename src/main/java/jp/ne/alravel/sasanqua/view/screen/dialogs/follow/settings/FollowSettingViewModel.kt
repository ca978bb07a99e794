/*
 * Holds the editable follow and push flags for each follow category, plus a price-alert threshold
 * type, and keeps each value twice: in a subject for observers and in a plain var that can be read
 * or changed directly. applyFollowSettings and applyPriceAlertThresholdSetting write both copies
 * together. emitCurrentStates copies every var into its subject, so direct edits to the vars reach
 * observers only through that call. The defaults match FollowSettingSummaryViewModel: everything
 * is true except index price-change push.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.settings

import androidx.lifecycle.ViewModel
import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.enums.PriceAlertThresholdType
import jp.ne.alravel.sasanqua.models.FollowSetting
import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSetting
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject

class FollowSettingViewModel : ViewModel() {
    /**
     * The threshold subject carries an RxOptional and is created with NORMAL, the same value the
     * var starts with.
     */
    val priceAlertThresholdSubject = createOptionalSubject(PriceAlertThresholdType.NORMAL)
    var priceAlertThresholdType = PriceAlertThresholdType.NORMAL

    val stockPriceChangeFollowed = createBooleanSubject(true)
    val indexPriceChangeFollowed = createBooleanSubject(true)
    val settlementAnnounceFollowed = createBooleanSubject(true)
    val investmentTrustDividendFollowed = createBooleanSubject(true)
    val stockCrossFollowed = createBooleanSubject(true)
    /**
     * Names differ between the copies for some categories: stockSettlementPointFollowed pairs with
     * settlementPointPushed and the isSettlementPoint vars, and stockGalroTixFollowed pairs with
     * galroTixPushed and the isGalroTix vars.
     */
    val stockSettlementPointFollowed = createBooleanSubject(true)
    val stockGalroTixFollowed = createBooleanSubject(true)
    val tradeDecisionArticleFollowed = createBooleanSubject(true)

    val stockPriceChangePushed = createBooleanSubject(true)
    /**
     * Created false, like isIndexPriceChangePushEnabled, so the subject and its var start equal.
     */
    val indexPriceChangePushed = createBooleanSubject(false)
    val settlementAnnouncePushed = createBooleanSubject(true)
    val investmentTrustDividendPushed = createBooleanSubject(true)
    val stockCrossPushed = createBooleanSubject(true)
    val settlementPointPushed = createBooleanSubject(true)
    val galroTixPushed = createBooleanSubject(true)
    val tradeDecisionArticlePushed = createBooleanSubject(true)

    var isStockPriceChangeFollowEnabled = true
    var isIndexPriceChangeFollowEnabled = true
    var isSettlementAnnounceFollowEnabled = true
    var isInvestmentTrustDividendFollowEnabled = true
    var isStockCrossFollowEnabled = true
    var isSettlementPointFollowEnabled = true
    var isGalroTixFollowEnabled = true
    var isTradeDecisionArticleFollowEnabled = true

    var isStockPriceChangePushEnabled = true
    var isIndexPriceChangePushEnabled = false
    var isSettlementAnnouncePushEnabled = true
    var isInvestmentTrustDividendPushEnabled = true
    var isStockCrossPushEnabled = true
    var isSettlementPointPushEnabled = true
    var isGalroTixPushEnabled = true
    var isTradeDecisionArticlePushEnabled = true

    /**
     * Re-emits all sixteen var values, follow flags first and then push flags. Nothing is
     * compared, so every subject emits even when its value has not changed, and direct var edits
     * reach observers only through this call.
     */
    fun emitCurrentStates() {
        stockPriceChangeFollowed.onNext(isStockPriceChangeFollowEnabled)
        indexPriceChangeFollowed.onNext(isIndexPriceChangeFollowEnabled)
        settlementAnnounceFollowed.onNext(isSettlementAnnounceFollowEnabled)
        investmentTrustDividendFollowed.onNext(isInvestmentTrustDividendFollowEnabled)
        stockCrossFollowed.onNext(isStockCrossFollowEnabled)
        stockSettlementPointFollowed.onNext(isSettlementPointFollowEnabled)
        stockGalroTixFollowed.onNext(isGalroTixFollowEnabled)
        tradeDecisionArticleFollowed.onNext(isTradeDecisionArticleFollowEnabled)

        stockPriceChangePushed.onNext(isStockPriceChangePushEnabled)
        indexPriceChangePushed.onNext(isIndexPriceChangePushEnabled)
        settlementAnnouncePushed.onNext(isSettlementAnnouncePushEnabled)
        investmentTrustDividendPushed.onNext(isInvestmentTrustDividendPushEnabled)
        stockCrossPushed.onNext(isStockCrossPushEnabled)
        settlementPointPushed.onNext(isSettlementPointPushEnabled)
        galroTixPushed.onNext(isGalroTixPushEnabled)
        tradeDecisionArticlePushed.onNext(isTradeDecisionArticlePushEnabled)
    }

    /**
     * Emits the new type wrapped in RxOptional before storing it in the var, so a subscriber that
     * runs synchronously inside onNext still reads the previous priceAlertThresholdType.
     */
    fun applyPriceAlertThresholdSetting(priceAlertThresholdSetting: PriceAlertThresholdSetting) {
        priceAlertThresholdSubject.onNext(RxOptional(priceAlertThresholdSetting.priceAlertThresholdType))
        priceAlertThresholdType = priceAlertThresholdSetting.priceAlertThresholdType
    }

    /**
     * Only entries whose followType equals type are applied, so one call updates at most one
     * category. A null type changes nothing, because entries are either skipped or reach the empty
     * else branch. With duplicate matching entries the last one wins: stock-cross entries (true,
     * false) then (false, false) leave isStockCrossFollowEnabled false, and both stock-cross
     * subjects last emit false.
     */
    fun applyFollowSettings(followSettings: List<FollowSetting>, type: FollowType?) {
        for (followSetting in followSettings) {
            if (followSetting.followType != type) {
                continue
            }

            // Switching on type rather than on followSetting.followType gives the same result
            // here, since the check above made them equal.
            when (type) {
                FollowType.DOMESTIC_STOCK_PRICE_CHANGE -> {
                    stockPriceChangeFollowed.onNext(followSetting.isFollowEnabled)
                    stockPriceChangePushed.onNext(followSetting.isPushEnabled)
                    // Each branch emits first and then assigns the vars, keeping the two copies
                    // equal so that a later emitCurrentStates re-sends the same values.
                    isStockPriceChangeFollowEnabled = followSetting.isFollowEnabled
                    isStockPriceChangePushEnabled = followSetting.isPushEnabled
                }
                FollowType.DOMESTIC_INDEX_PRICE_CHANGE -> {
                    indexPriceChangeFollowed.onNext(followSetting.isFollowEnabled)
                    indexPriceChangePushed.onNext(followSetting.isPushEnabled)
                    isIndexPriceChangeFollowEnabled = followSetting.isFollowEnabled
                    isIndexPriceChangePushEnabled = followSetting.isPushEnabled
                }
                FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE -> {
                    settlementAnnounceFollowed.onNext(followSetting.isFollowEnabled)
                    settlementAnnouncePushed.onNext(followSetting.isPushEnabled)
                    isSettlementAnnounceFollowEnabled = followSetting.isFollowEnabled
                    isSettlementAnnouncePushEnabled = followSetting.isPushEnabled
                }
                FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND -> {
                    investmentTrustDividendFollowed.onNext(followSetting.isFollowEnabled)
                    investmentTrustDividendPushed.onNext(followSetting.isPushEnabled)
                    isInvestmentTrustDividendFollowEnabled = followSetting.isFollowEnabled
                    isInvestmentTrustDividendPushEnabled = followSetting.isPushEnabled
                }
                FollowType.DOMESTIC_STOCK_CROSS -> {
                    stockCrossFollowed.onNext(followSetting.isFollowEnabled)
                    stockCrossPushed.onNext(followSetting.isPushEnabled)
                    isStockCrossFollowEnabled = followSetting.isFollowEnabled
                    isStockCrossPushEnabled = followSetting.isPushEnabled
                }
                FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT -> {
                    stockSettlementPointFollowed.onNext(followSetting.isFollowEnabled)
                    settlementPointPushed.onNext(followSetting.isPushEnabled)
                    isSettlementPointFollowEnabled = followSetting.isFollowEnabled
                    isSettlementPointPushEnabled = followSetting.isPushEnabled
                }
                FollowType.DOMESTIC_STOCK_ANALYST_REPORT -> {
                    stockGalroTixFollowed.onNext(followSetting.isFollowEnabled)
                    galroTixPushed.onNext(followSetting.isPushEnabled)
                    isGalroTixFollowEnabled = followSetting.isFollowEnabled
                    isGalroTixPushEnabled = followSetting.isPushEnabled
                }
                FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE -> {
                    tradeDecisionArticleFollowed.onNext(followSetting.isFollowEnabled)
                    tradeDecisionArticlePushed.onNext(followSetting.isPushEnabled)
                    isTradeDecisionArticleFollowEnabled = followSetting.isFollowEnabled
                    isTradeDecisionArticlePushEnabled = followSetting.isPushEnabled
                }
                else -> {
                }
            }
        }
    }
}
