/*
 * Turns a margin order result into a TradeStock for the order screens. It picks one exchange from
 * the selected, passed-in and best-execution market types, then copies names, limits, flags and
 * warnings across. Numeric strings are parsed into BigDecimal, and date strings go through
 * parseDate with the given context.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.extensions.parseDate
import jp.ne.alravel.sasanqua.models.MarginOrderResult
import jp.ne.alravel.sasanqua.models.TradeStock

fun MarginOrderResult.toTradeStock(context: Context?, code: String, exchangeType: ExchangeType?): TradeStock {
    return TradeStock().apply {
        // ExchangeType（市場）
        val selectedExchangeType = if (this@toTradeStock.selectedMarketType != ExchangeType.BEST_EXECUTION) {
            this@toTradeStock.selectedMarketType ?: exchangeType ?: this@toTradeStock.bestExecutionMarketType
        } else {
            exchangeType ?: this@toTradeStock.bestExecutionMarketType
        }
        this.stockCode = code
        this.name = this@toTradeStock.name
        this.shortName = this@toTradeStock.shortName
        // A string that does not parse as a number gives null rather than throwing, and the same
        // holds for the price limits and rates below.
        this.lot = this@toTradeStock.tradingUnit?.toBigDecimalOrNull()
        this.marketList = this@toTradeStock.marketType
        this.exchange = selectedExchangeType
        this.primaryMarketType = this@toTradeStock.bestExecutionMarketType
        // A null list stays null. Entries for which parseDate yields null are dropped, so the
        // result can be shorter than the source list.
        this.expDateInDesignatedPeriodList = this@toTradeStock.specifiedBusinessDate?.mapNotNullTo(ArrayList()) { date -> date.parseDate(context) }
        this.triggerExpDateInDesignatedPeriodList = this@toTradeStock.triggerSpecifiedBusinessDate?.mapNotNullTo(ArrayList()) { date -> date.parseDate(context) }
        this.maxPriceLimit = this@toTradeStock.upperLimit?.toBigDecimalOrNull()
        this.minPriceLimit = this@toTradeStock.lowerLimit?.toBigDecimalOrNull()
        this.quantityUnit = this@toTradeStock.unitType
        this.expDateForToday = this@toTradeStock.businessDate?.parseDate(context)
        this.depositTypes = this@toTradeStock.depositTypes
        this.isRegulated = this@toTradeStock.isRegulated
        this.quotePrices = this@toTradeStock.quotePrices
        this.orderWarning = this@toTradeStock.orderWarning
        this.generalContractList = this@toTradeStock.generalContractTypes
        this.isAdditionalCollateralRegulated = this@toTradeStock.isAdditionalCollateralRegulated
        this.showLeverageWarning = this@toTradeStock.showLeverageWarning
        this.showInverseWarning = this@toTradeStock.showInverseWarning
        this.marginRequirementsRate = this@toTradeStock.marginRequirementsRate?.toBigDecimalOrNull()
        this.marginCashRequirementsRate = this@toTradeStock.marginCashRequirementsRate?.toBigDecimalOrNull()
    }
}
