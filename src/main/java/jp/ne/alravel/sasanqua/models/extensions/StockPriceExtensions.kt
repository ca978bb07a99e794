/*
 * Extension functions for StockPrice objects. clone builds a new StockPrice and assigns the
 * source's properties to it one by one. The remaining functions are selectors on a stream of
 * optional StockPrice values. Each one reads a single property through mapOptional, so a caller
 * can watch one field instead of the whole price. Each selector works independently and does not
 * depend on the others.
 */
package jp.ne.alravel.sasanqua.models.extensions

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.sasanqua.enums.PriceStatus
import jp.ne.alravel.sasanqua.models.Stock
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.models.StockQuote

import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.RxOptional

import io.reactivex.Observable

/**
 * Builds the result with StockPrice's no-argument constructor and then assigns 41 properties from
 * the receiver. Any property of StockPrice not named in this block keeps whatever value the
 * constructor gives it. When a property is added to StockPrice, it must also be added here, or
 * clones will silently lose it.
 */
fun StockPrice.clone(): StockPrice {
    // Inside apply, the unlabeled this is the new instance, so each right-hand side needs
    // this@clone to reach the source. Writing this.open = this.open would copy the fresh object's
    // default onto itself and leave the clone unchanged.
    return StockPrice().apply {
        this.symbol = this@clone.symbol
        this.open = this@clone.open
        this.high = this@clone.high
        this.low = this@clone.low
        this.last = this@clone.last
        this.lastTime = this@clone.lastTime
        this.isShowLastTime = this@clone.isShowLastTime
        this.change = this@clone.change
        this.changeRatio = this@clone.changeRatio
        this.lastClose = this@clone.lastClose
        this.status = this@clone.status
        this.openTime = this@clone.openTime
        this.highTime = this@clone.highTime
        this.lowTime = this@clone.lowTime
        this.vwap = this@clone.vwap
        this.yearlyHigh = this@clone.yearlyHigh
        this.yearlyHighDate = this@clone.yearlyHighDate
        this.yearlyLow = this@clone.yearlyLow
        this.yearlyLowDate = this@clone.yearlyLowDate
        this.volume = this@clone.volume
        this.exchangeCode = this@clone.exchangeCode
        this.stockCode = this@clone.stockCode
        this.lastDateYMD = this@clone.lastDateYMD
        this.lastTimeHMS = this@clone.lastTimeHMS
        this.sellQuotePrice = this@clone.sellQuotePrice
        this.sellQuoteQuantity = this@clone.sellQuoteQuantity
        this.buyQuotePrice = this@clone.buyQuotePrice
        this.buyQuoteQuantity = this@clone.buyQuoteQuantity
        this.salesVolume = this@clone.salesVolume
        this.stopHigh = this@clone.stopHigh
        this.stopLow = this@clone.stopLow
        this.date = this@clone.date
        this.time = this@clone.time
        this.statusFlag = this@clone.statusFlag
        this.salesUnit = this@clone.salesUnit
        this.lastPriceFlag = this@clone.lastPriceFlag
        // Assigns the receiver's stockQuoteList property value to the new instance in the same way
        // as the other properties; no elements are read or rebuilt here.
        this.stockQuoteList = this@clone.stockQuoteList
        this.allTimeHigh = this@clone.allTimeHigh
        this.allTimeHighDate = this@clone.allTimeHighDate
        this.allTimeLow = this@clone.allTimeLow
        this.allTimeLowDate = this@clone.allTimeLowDate
    }
}
/**
 * The lambda gets a nullable StockPrice. The safe call returns null both when no price is present
 * and when the symbol itself is null, so the lambda treats the two cases alike. This selector
 * yields a Stock, not a string, unlike the code selectors further down.
 */
fun Observable<RxOptional<StockPrice>>.symbol(): Observable<RxOptional<Stock>> = mapOptional { it?.symbol }
fun Observable<RxOptional<StockPrice>>.open(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.open }
fun Observable<RxOptional<StockPrice>>.high(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.high }
fun Observable<RxOptional<StockPrice>>.low(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.low }
fun Observable<RxOptional<StockPrice>>.last(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.last }
/**
 * Selects the Date-typed last time. Whether it should be shown is read separately through
 * isShowLastTime, so consumers that honour that flag need both streams.
 */
fun Observable<RxOptional<StockPrice>>.lastTime(): Observable<RxOptional<Date>> = mapOptional { it?.lastTime }
/**
 * The Boolean comes through as nullable. A missing StockPrice gives null here, not false.
 */
fun Observable<RxOptional<StockPrice>>.isShowLastTime(): Observable<RxOptional<Boolean>> = mapOptional { it?.isShowLastTime }
fun Observable<RxOptional<StockPrice>>.change(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.change }
fun Observable<RxOptional<StockPrice>>.changeRatio(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.changeRatio }
fun Observable<RxOptional<StockPrice>>.lastClose(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.lastClose }
/**
 * Selects the PriceStatus enum value. statusFlag further down reads a separate String property and
 * does no mapping to or from this enum.
 */
fun Observable<RxOptional<StockPrice>>.status(): Observable<RxOptional<PriceStatus>> = mapOptional { it?.status }
fun Observable<RxOptional<StockPrice>>.openTime(): Observable<RxOptional<Date>> = mapOptional { it?.openTime }
fun Observable<RxOptional<StockPrice>>.highTime(): Observable<RxOptional<Date>> = mapOptional { it?.highTime }
fun Observable<RxOptional<StockPrice>>.lowTime(): Observable<RxOptional<Date>> = mapOptional { it?.lowTime }
fun Observable<RxOptional<StockPrice>>.vwap(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.vwap }
fun Observable<RxOptional<StockPrice>>.yearlyHigh(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.yearlyHigh }
fun Observable<RxOptional<StockPrice>>.yearlyHighDate(): Observable<RxOptional<Date>> = mapOptional { it?.yearlyHighDate }
fun Observable<RxOptional<StockPrice>>.yearlyLow(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.yearlyLow }
fun Observable<RxOptional<StockPrice>>.yearlyLowDate(): Observable<RxOptional<Date>> = mapOptional { it?.yearlyLowDate }
fun Observable<RxOptional<StockPrice>>.volume(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.volume }
fun Observable<RxOptional<StockPrice>>.exchangeCode(): Observable<RxOptional<String>> = mapOptional { it?.exchangeCode }
fun Observable<RxOptional<StockPrice>>.stockCode(): Observable<RxOptional<String>> = mapOptional { it?.stockCode }
/**
 * lastDateYMD and lastTimeHMS are selected as plain Strings with no parsing. They are read
 * independently of the Date-typed lastTime above.
 */
fun Observable<RxOptional<StockPrice>>.lastDateYMD(): Observable<RxOptional<String>> = mapOptional { it?.lastDateYMD }
fun Observable<RxOptional<StockPrice>>.lastTimeHMS(): Observable<RxOptional<String>> = mapOptional { it?.lastTimeHMS }
/**
 * The four quote selectors each read one BigDecimal field. A pairing such as price with quantity
 * has to be rebuilt by the caller, for example by combining two streams.
 */
fun Observable<RxOptional<StockPrice>>.sellQuotePrice(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.sellQuotePrice }
fun Observable<RxOptional<StockPrice>>.sellQuoteQuantity(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.sellQuoteQuantity }
fun Observable<RxOptional<StockPrice>>.buyQuotePrice(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.buyQuotePrice }
fun Observable<RxOptional<StockPrice>>.buyQuoteQuantity(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.buyQuoteQuantity }
fun Observable<RxOptional<StockPrice>>.salesVolume(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.salesVolume }
fun Observable<RxOptional<StockPrice>>.stopHigh(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.stopHigh }
fun Observable<RxOptional<StockPrice>>.stopLow(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.stopLow }
/**
 * date and time are String properties distinct from the Date-typed fields. The lambda returns them
 * untouched.
 */
fun Observable<RxOptional<StockPrice>>.date(): Observable<RxOptional<String>> = mapOptional { it?.date }
fun Observable<RxOptional<StockPrice>>.time(): Observable<RxOptional<String>> = mapOptional { it?.time }
fun Observable<RxOptional<StockPrice>>.statusFlag(): Observable<RxOptional<String>> = mapOptional { it?.statusFlag }
fun Observable<RxOptional<StockPrice>>.salesUnit(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.salesUnit }
fun Observable<RxOptional<StockPrice>>.lastPriceFlag(): Observable<RxOptional<String>> = mapOptional { it?.lastPriceFlag }
/**
 * The all-time extremes and their dates follow the same pattern as the yearly ones, one selector
 * per field.
 */
fun Observable<RxOptional<StockPrice>>.allTimeHigh(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.allTimeHigh }
fun Observable<RxOptional<StockPrice>>.allTimeHighDate(): Observable<RxOptional<Date>> = mapOptional { it?.allTimeHighDate }
fun Observable<RxOptional<StockPrice>>.allTimeLow(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.allTimeLow }
fun Observable<RxOptional<StockPrice>>.allTimeLowDate(): Observable<RxOptional<Date>> = mapOptional { it?.allTimeLowDate }
/**
 * The lambda returns the list property as it stands, without filtering, sorting or reading its
 * elements. A null list and a missing StockPrice both give null in the lambda.
 */
fun Observable<RxOptional<StockPrice>>.stockQuoteList(): Observable<RxOptional<List<StockQuote>>> = mapOptional { it?.stockQuoteList }
