/*
 * Holds one foreign stock's identifiers and quote data as mutable fields; every price, volume and
 * date field is nullable and defaults to null. copyTo writes all of them onto another instance, so
 * an existing object can be refreshed in place from a newly built one.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Date

import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

/**
 * Only code, tickerSymbol and stockName are required, so readers of any other field must handle
 * null. currentPriceTime is plain text, while every date is a java.util.Date.
 */
class ForeignStockPriceInfo(
    var code: String,
    var tickerSymbol: String,
    var stockName: String,
    var exchangeRegion: ExchangeRegion? = null,
    var exchangeName: String? = null,
    var openPrice: FixedFractionDecimal? = null,
    var highPrice: FixedFractionDecimal? = null,
    var lowPrice: FixedFractionDecimal? = null,
    var closePrice: FixedFractionDecimal? = null,
    var closePriceDate: Date? = null,
    var currentPrice: FixedFractionDecimal? = null,
    var currentPriceDate: Date? = null,
    var currentPriceTime: String? = null,
    var change: FixedFractionDecimal? = null,
    var changeRatio: FixedFractionDecimal? = null,
    // 出来高
    var volume: FixedFractionDecimal? = null,
    // 売買代金
    var tradingPrice: FixedFractionDecimal? = null,
    // 取引単位
    var salesUnit: FixedFractionDecimal? = null,
    var yearlyHigh: FixedFractionDecimal? = null,
    var yearlyHighDate: Date? = null,
    var yearlyLow: FixedFractionDecimal? = null,
    var yearlyLowDate: Date? = null
): Copyable<ForeignStockPriceInfo>, Model {

    /**
     * Overwrites every field of model, nulls included, so a null here clears the target's value.
     * Objects are shared rather than cloned: both instances then hold the same mutable Date
     * objects. A field added to the constructor must also be added here, or copies keep the
     * target's old value.
     */
    override fun copyTo(model: ForeignStockPriceInfo) {
        model.code = code
        model.tickerSymbol = tickerSymbol
        model.stockName = stockName
        model.exchangeRegion = exchangeRegion
        model.exchangeName = exchangeName
        model.openPrice = openPrice
        model.highPrice = highPrice
        model.lowPrice = lowPrice
        model.closePrice = closePrice
        model.closePriceDate = closePriceDate
        model.currentPrice = currentPrice
        model.currentPriceDate = currentPriceDate
        model.currentPriceTime = currentPriceTime
        model.change = change
        model.changeRatio = changeRatio
        model.volume = volume
        model.tradingPrice = tradingPrice
        model.salesUnit = salesUnit
        model.yearlyHigh = yearlyHigh
        model.yearlyHighDate = yearlyHighDate
        model.yearlyLow = yearlyLow
        model.yearlyLowDate = yearlyLowDate
    }

    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
