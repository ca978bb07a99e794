/*
 * Holds one mutable snapshot of a stock's market data: open, high, low and last prices with their
 * times, change against the previous close, yearly and all-time extremes, the best sell and buy
 * quote, volume and the order-book list. Every property is nullable and defaults to null, except
 * isShowLastTime, which defaults to true. Prices and quantities are BigDecimal and time points are
 * java.util.Date. copyTo moves the whole state into another existing instance, so a caller can
 * refresh an object it holds in place instead of replacing it.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.sasanqua.enums.PriceStatus

/**
 * 株式の板情報。
 */
class StockPrice(
        var symbol: Stock? = null,
        var open: BigDecimal? = null, // 始値
        var high: BigDecimal? = null, // 高値
        var low: BigDecimal? = null, // 安値
        var last: BigDecimal? = null, // 現在値
        var lastTime: Date? = null, // 現在値時刻
        var isShowLastTime: Boolean = true, // 現在値時刻表示
        var change: BigDecimal? = null, // 前日比
        var changeRatio: BigDecimal? = null, // 前日比(率)
        var lastClose: BigDecimal? = null, // 前日終値
        var status: PriceStatus? = null, // 株式状態
        var openTime: Date? = null, // 始値時刻。
        var highTime: Date? = null, // 高値時刻。
        var lowTime: Date? = null, // 安値時刻。
        var vwap: BigDecimal? = null,
        var yearlyHigh: BigDecimal? = null, // 年初来高値。
        var yearlyHighDate: Date? = null, // 年初来高値達成日。
        var yearlyLow: BigDecimal? = null, // 年初来安値。
        var yearlyLowDate: Date? = null, // 年初来安値達成日。
        var volume: BigDecimal? = null, // 出来高(売買高)
        var exchangeCode: String? = null, // 市場銘柄コード。
        var stockCode: String? = null, // 銘柄コード。
        var lastDateYMD: String? = null, // 現在値日付YYYYMMDD。
        var lastTimeHMS: String? = null, // 現在値時刻HHMMss。
        var sellQuotePrice: BigDecimal? = null, // 売気配値1
        var sellQuoteQuantity: BigDecimal? = null, // 売気配数量1
        var buyQuotePrice: BigDecimal? = null, // 買気配値1
        var buyQuoteQuantity: BigDecimal? = null, // 買気配数量1
        var salesVolume: BigDecimal? = null,
        var stopHigh: BigDecimal? = null, // ストップ高

        var stopLow: BigDecimal? = null, // ストップ安
        var date: String? = null,
        var time: String? = null,
        var statusFlag: String? = null, // 暫定値
        var salesUnit: BigDecimal? = null, // 単位株数
        var lastPriceFlag: String? = null, // 現値種別
        var stockQuoteList: List<StockQuote>? = null, // 板情報
        var allTimeHigh: BigDecimal? = null, // 過去の高値（過去全期間）
        var allTimeHighDate: Date? = null, // 過去の高値の日付（過去全期間）
        var allTimeLow: BigDecimal? = null, // 過去の安値（過去全期間）
        var allTimeLowDate: Date? = null // 過去の安値の日付（過去全期間）
) :
        Model, Copyable<StockPrice> {

    // Assigns every constructor property of this object onto model, one by one. A null here
    // overwrites a set value on the target, so copying clears fields as well as filling them. Any
    // property added to the constructor also needs a line here, or it silently keeps the target's
    // old value.
    override fun copyTo(model: StockPrice) {
        model.symbol = symbol
        model.open = open
        model.high = high
        model.low = low
        model.last = last
        model.lastTime = lastTime
        model.isShowLastTime = isShowLastTime
        model.change = change
        model.changeRatio = changeRatio
        model.lastClose = lastClose
        model.status = status
        model.openTime = openTime
        model.highTime = highTime
        model.lowTime = lowTime
        model.vwap = vwap
        model.yearlyHigh = yearlyHigh
        model.yearlyHighDate = yearlyHighDate
        model.yearlyLow = yearlyLow
        model.yearlyLowDate = yearlyLowDate
        model.volume = volume
        model.exchangeCode = exchangeCode
        model.stockCode = stockCode
        model.lastDateYMD = lastDateYMD
        model.lastTimeHMS = lastTimeHMS
        model.sellQuotePrice = sellQuotePrice
        model.sellQuoteQuantity = sellQuoteQuantity
        model.buyQuotePrice = buyQuotePrice
        model.buyQuoteQuantity = buyQuoteQuantity
        model.salesVolume = salesVolume
        model.stopHigh = stopHigh
        model.stopLow = stopLow
        model.date = date
        model.time = time
        model.statusFlag = statusFlag
        model.salesUnit = salesUnit
        model.lastPriceFlag = lastPriceFlag
        // The copy is shallow: both objects share this list and the Date objects above, so
        // changing one of them in place shows up through both.
        model.stockQuoteList = stockQuoteList
        model.allTimeHigh = allTimeHigh
        model.allTimeHighDate = allTimeHighDate
        model.allTimeLow = allTimeLow
        model.allTimeLowDate = allTimeLowDate
    }

    companion object {
        /**
         * A private const in a companion object compiles to a static field of StockPrice, which is
         * where Java serialization looks for this id.
         */
        private const val serialVersionUID: Long = 1
    }
}
