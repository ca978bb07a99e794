package jp.ne.alravel.sasanqua.models.extensions

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.sasanqua.enums.PriceStatus
import jp.ne.alravel.sasanqua.models.Stock
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.models.StockQuote

import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.RxOptional

import io.reactivex.Observable as e_2

/**
 * Copies every listed property into a new StockPrice by plain assignment, so the copy is shallow.
 * A property missing from this list keeps whatever value StockPrice() gives it, so any new
 * property on StockPrice must be added here or the copy silently loses it.
 */
fun StockPrice.clone(): StockPrice {
    return StockPrice().apply {
        // The Stock held in symbol is the same instance in both copies, so changing it is visible
        // through either price.
        this.symbol = this@clone.symbol
        this.open = this@clone.open
        this.high = this@clone.high
        this.low = this@clone.low
        this.last = this@clone.last
        // java.util.Date is mutable and only the reference is copied, so calling setTime on this
        // or any other Date property of the copy also changes the source.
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
        // Both copies share one list instance, so changing it or its StockQuote entries through
        // either copy is seen by the other.
        this.stockQuoteList = this@clone.stockQuoteList
        this.allTimeHigh = this@clone.allTimeHigh
        this.allTimeHighDate = this@clone.allTimeHighDate
        this.allTimeLow = this@clone.allTimeLow
        this.allTimeLowDate = this@clone.allTimeLowDate
    }
}
/**
 * Each accessor below maps a stream of optional prices to a stream of one property. The lambda
 * takes a nullable price: a missing price and a present price whose property is null both give
 * null, so later steps cannot tell the two apart.
 */
fun e_2<RxOptional<StockPrice>>.symbol(): e_2<RxOptional<Stock>> = mapOptional { it?.symbol }
fun e_2<RxOptional<StockPrice>>.open(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.open }
fun e_2<RxOptional<StockPrice>>.high(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.high }
fun e_2<RxOptional<StockPrice>>.low(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.low }
fun e_2<RxOptional<StockPrice>>.last(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.last }
fun e_2<RxOptional<StockPrice>>.lastTime(): e_2<RxOptional<Date>> = mapOptional { it?.lastTime }
fun e_2<RxOptional<StockPrice>>.isShowLastTime(): e_2<RxOptional<Boolean>> = mapOptional { it?.isShowLastTime }
fun e_2<RxOptional<StockPrice>>.change(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.change }
fun e_2<RxOptional<StockPrice>>.changeRatio(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.changeRatio }
fun e_2<RxOptional<StockPrice>>.lastClose(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.lastClose }
fun e_2<RxOptional<StockPrice>>.status(): e_2<RxOptional<PriceStatus>> = mapOptional { it?.status }
fun e_2<RxOptional<StockPrice>>.openTime(): e_2<RxOptional<Date>> = mapOptional { it?.openTime }
fun e_2<RxOptional<StockPrice>>.highTime(): e_2<RxOptional<Date>> = mapOptional { it?.highTime }
fun e_2<RxOptional<StockPrice>>.lowTime(): e_2<RxOptional<Date>> = mapOptional { it?.lowTime }
fun e_2<RxOptional<StockPrice>>.vwap(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.vwap }
fun e_2<RxOptional<StockPrice>>.yearlyHigh(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.yearlyHigh }
fun e_2<RxOptional<StockPrice>>.yearlyHighDate(): e_2<RxOptional<Date>> = mapOptional { it?.yearlyHighDate }
fun e_2<RxOptional<StockPrice>>.yearlyLow(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.yearlyLow }
fun e_2<RxOptional<StockPrice>>.yearlyLowDate(): e_2<RxOptional<Date>> = mapOptional { it?.yearlyLowDate }
fun e_2<RxOptional<StockPrice>>.volume(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.volume }
fun e_2<RxOptional<StockPrice>>.exchangeCode(): e_2<RxOptional<String>> = mapOptional { it?.exchangeCode }
fun e_2<RxOptional<StockPrice>>.stockCode(): e_2<RxOptional<String>> = mapOptional { it?.stockCode }
fun e_2<RxOptional<StockPrice>>.lastDateYMD(): e_2<RxOptional<String>> = mapOptional { it?.lastDateYMD }
fun e_2<RxOptional<StockPrice>>.lastTimeHMS(): e_2<RxOptional<String>> = mapOptional { it?.lastTimeHMS }
fun e_2<RxOptional<StockPrice>>.sellQuotePrice(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.sellQuotePrice }
fun e_2<RxOptional<StockPrice>>.sellQuoteQuantity(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.sellQuoteQuantity }
fun e_2<RxOptional<StockPrice>>.buyQuotePrice(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.buyQuotePrice }
fun e_2<RxOptional<StockPrice>>.buyQuoteQuantity(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.buyQuoteQuantity }
fun e_2<RxOptional<StockPrice>>.salesVolume(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.salesVolume }
fun e_2<RxOptional<StockPrice>>.stopHigh(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.stopHigh }
fun e_2<RxOptional<StockPrice>>.stopLow(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.stopLow }
fun e_2<RxOptional<StockPrice>>.date(): e_2<RxOptional<String>> = mapOptional { it?.date }
fun e_2<RxOptional<StockPrice>>.time(): e_2<RxOptional<String>> = mapOptional { it?.time }
fun e_2<RxOptional<StockPrice>>.statusFlag(): e_2<RxOptional<String>> = mapOptional { it?.statusFlag }
fun e_2<RxOptional<StockPrice>>.salesUnit(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.salesUnit }
fun e_2<RxOptional<StockPrice>>.lastPriceFlag(): e_2<RxOptional<String>> = mapOptional { it?.lastPriceFlag }
fun e_2<RxOptional<StockPrice>>.allTimeHigh(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.allTimeHigh }
fun e_2<RxOptional<StockPrice>>.allTimeHighDate(): e_2<RxOptional<Date>> = mapOptional { it?.allTimeHighDate }
fun e_2<RxOptional<StockPrice>>.allTimeLow(): e_2<RxOptional<BigDecimal>> = mapOptional { it?.allTimeLow }
fun e_2<RxOptional<StockPrice>>.allTimeLowDate(): e_2<RxOptional<Date>> = mapOptional { it?.allTimeLowDate }
/**
 * Only the list reference is passed on, so subscribers get the same list the price holds.
 */
fun e_2<RxOptional<StockPrice>>.stockQuoteList(): e_2<RxOptional<List<StockQuote>>> = mapOptional { it?.stockQuoteList }
