/*
 * Builds a TradeStock from a stock order lookup, deciding which market to trade on and copying
 * limits, dates, deposit types, regulation, quote tiers and warnings from the result.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.extensions.parseDate
import jp.ne.alravel.sasanqua.models.StockForOrderResult
import jp.ne.alravel.sasanqua.models.TradeStock

fun StockForOrderResult.toTradeStock(context: Context?, code: String , exchangeType: ExchangeType?): TradeStock =
    TradeStock()
        .also {
            val delivery = this.selectedMarketType
            // A best-execution selection is replaced by the caller's exchange, or by the result's
            // best-execution market if that is null; for example, BEST_EXECUTION with a null
            // argument yields bestExecutionMarketType.
            val purchaseMethod =
                if (this.selectedMarketType == ExchangeType.BEST_EXECUTION) {
                    // 選択された市場が最良執行であれば銘柄に保持している市場を使用
                    exchangeType ?: bestExecutionMarketType
                } else {
                    // Any other selection is used as is; with no selection, the same fallback as
                    // above applies.
                    delivery?: (exchangeType ?: bestExecutionMarketType)
                }

            it.stockCode = code
            it.name = name
            it.shortName = shortName
            it.lot = tradingUnit?.toBigDecimalOrNull()
            // Unlike the other mappings, the market list comes from the result, not from the
            // caller.
            it.marketList = marketType
            it.exchange = purchaseMethod
            it.primaryMarketType = bestExecutionMarketType

            it.expDateInDesignatedPeriodList = specifiedBusinessDate
                ?.mapNotNull {
                    it.parseDate(context)
                }

            it.triggerExpDateInDesignatedPeriodList = triggerSpecifiedBusinessDate
                ?.mapNotNull {
                    it.parseDate(context)
                }

            it.maxPriceLimit = upperLimit?.toBigDecimalOrNull()
            it.minPriceLimit = lowerLimit?.toBigDecimalOrNull()
            it.quantityUnit = unitType
            it.expDateForToday = businessDate?.let { it.parseDate(context) }
            it.displayCollateralType = displayCollateralType
            it.depositTypes = depositTypes
            it.isRegulated = isRegulated
            it.quotePrices = quotePrices
            it.orderWarning = orderWarning
        }
