/*
 * Holds the selected domestic stock as a set of subjects and derives display streams from them.
 * Callers write the selection through updateStock or setSelection, which push code, exchange,
 * market code and interval together. stockResult supplies the fetched data that shortName,
 * stockMarket and displayName map from. codeWithExchange reads the current values synchronously to
 * build a code/market key.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import app.mapping.enums.marketCode
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.StockResult
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStatelessOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapString
import simplex.laguna.core.rx.onNextOptional

@RxStateful
class DomesticStockViewModel {

    @RxState
    val stockResult: BehaviorSubject<RxOptional<StockResult>> = createOptionalSubject()

    /**
     * Only this class can replace the subject reference, though outside code can still emit on it.
     */
    var code: BehaviorSubject<RxOptional<String>> = createStatelessOptionalSubject()
        private set

    @RxState
    val exchangeType: BehaviorSubject<RxOptional<ExchangeType>> = createOptionalSubject()

    val marketCode: BehaviorSubject<RxOptional<String>> = createStatelessOptionalSubject()

    @RxState
    val interval: BehaviorSubject<RxOptional<IntervalType>> = createOptionalSubject()

    @RxState
    val bestExecutionType: BehaviorSubject<RxOptional<ExchangeType>> =
        createOptionalSubject()

    val shortName: Observable<RxOptional<String>> =
        stockResult.mapOptional {
            it?.shortName
        }

    private val stockName: Observable<String> =
        stockResult.mapOptional {
            it?.name
        }.mapString()

    val marketText: Observable<String> = marketCode.mapString()

    val stockMarket: Observable<RxOptional<String>> =
        stockResult.mapOptional {
            it?.market
        }

    // The name the screen was opened with, shown until the stock result gives its short name
    private val nameParam: BehaviorSubject<RxOptional<String>> = createOptionalSubject()
    /**
     * Prefers the stock result's short name, then the name passed to updateStock, then an empty
     * string: a missing short name with param "Foo" gives "Foo". combineLatest emits only after
     * both sources have emitted once.
     */
    val displayName: Observable<String> =
        Observables.combineLatest(nameParam, shortName) { param, short -> short.value ?: param.value ?: "" }

    // The same subjects in the accessor form the detail presenter reads
    fun code() = code
    fun exchange() = exchangeType
    val exchange get() = exchangeType
    fun priorityExchange() = bestExecutionType
    fun stockResult() = stockResult
    fun stockName() = shortName
    fun tradeType() = shortName
    fun status() = stockMarket

    /**
     * The name is pushed before the selection, and the market code is always cleared because null
     * is passed for it.
     */
    fun updateStock(code: String?, exchangeType: ExchangeType?, name: String?, interval: IntervalType?) {
        nameParam.onNextOptional(name)
        setSelection(code, exchangeType, null, interval)
    }

    /**
     * Returns null as soon as the code, the exchange or that exchange's market code is missing;
     * otherwise it joins them with a slash, so code "1234" on an exchange mapping to "X" gives
     * "1234/X".
     */
    fun codeWithExchange(): String? {
        val codeValue = code.currentOptionalValue() ?: return null
        val exchangeMarket = exchangeType.currentOptionalValue() ?: return null
        val marketCode = exchangeMarket.marketCode() ?: return null
        return "$codeValue/$marketCode"
    }

    /**
     * All four subjects are written unconditionally, so a null argument replaces the earlier value
     * instead of leaving it in place.
     */
    fun setSelection(
        code: String?,
        exchangeType: ExchangeType?,
        marketCode: String?,
        interval: IntervalType?
    ) {
        this.code.onNextOptional(code)
        this.exchangeType.onNextOptional(exchangeType)
        this.marketCode.onNextOptional(marketCode)
        this.interval.onNextOptional(interval)
    }
}
