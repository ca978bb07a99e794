/*
 * Builds a TradeStock from a settlement order result, copying prices, limits, dates and quote
 * tiers, while market, contract and deposit types come from the caller as single-item lists.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.extensions.parseDate
import jp.ne.alravel.sasanqua.models.SettlementForOrderResult
import jp.ne.alravel.sasanqua.models.TradeStock

fun SettlementForOrderResult.toTradeStock(
        context: Context?,
        code: String ,
        exchangeType: ExchangeType,
        generalContractType: GeneralContractType,
        depositType: DepositType
): TradeStock =
    TradeStock()
        .also {
            it.stockCode = code
            it.name = name
            it.shortName = shortName
            it.lot = tradingUnit?.toBigDecimalOrNull()
            it.marketList = listOf(exchangeType)
            it.exchange = exchangeType

            // Each date string is parsed with parseDate; entries it cannot turn into a value are
            // dropped, and a null source list leaves the field null.
            it.expDateInDesignatedPeriodList = specifiedBusinessDate
                ?.mapNotNull {
                    it.parseDate(context)
                }

            it.triggerExpDateInDesignatedPeriodList = triggerSpecifiedBusinessDate
                ?.mapNotNull {
                    it.parseDate(context)
                }

            // Limits that are absent or not valid decimals become null rather than throwing.
            it.maxPriceLimit = upperLimit?.toBigDecimalOrNull()
            it.minPriceLimit = lowerLimit?.toBigDecimalOrNull()
            it.quantityUnit = unitType
            it.expDateForToday = businessDate?.let { it.parseDate(context) }
            it.depositTypes = listOf(depositType)
            // Same rule as the receipt mapping: any flag that is exactly true marks the stock
            // regulated.
            it.isRegulated = isRegulated == true || isMarginRegulated == true || isMiniRegulated == true
            it.quotePrices = quotePrices
            it.generalContractList = listOf(generalContractType)
        }
