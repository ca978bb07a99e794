/*
 * Builds display streams for one market index. Each price pushed into the price subject re-emits
 * formatted last, change and ratio strings, plus raw values for coloring and time display. Flags
 * that depend only on the index's value type and code decide whether the rate is shown and whether
 * the index opens a chart detail view.
 */
package jp.ne.alravel.sasanqua.view.screen.market.index

import android.content.Context
import app.util.getLocalizedName
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ChartDetailViewType
import jp.ne.alravel.sasanqua.enums.ValueType
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.models.MarketIndexPrice
import jp.ne.alravel.sasanqua.models.MarketIndexPriceUpdateModel
import jp.ne.alravel.sasanqua.models.extensions.getCountryFlagDrawableRes
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.formatNumber
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.optionalObservableOf
import java.math.BigDecimal
import java.util.Date
import io.reactivex.Observable

class MarketIndexInfoViewModel(
    val index: MarketIndex
) {
    /**
     * The subject is seeded with an empty optional, so derived streams emit before any price
     * arrives. The ?. calls handle that empty case.
     */
    val lastPriceSubject = BehaviorSubject.createDefault(RxOptional<MarketIndexPrice>(null))
    val updateSubject = createOptionalSubject<MarketIndexPriceUpdateModel>()

    /**
     * The string uses the index's own display digits.
     */
    val last: Observable<String> =
        lastPriceSubject.mapOptional { it?.last }.formatNumber(index.displayDigit)
    val change: Observable<String> =
        lastPriceSubject.mapOptional { it?.change }.formatNumber(index.displayDigit, true)
    /**
     * The raw change stays a BigDecimal instead of a string, so consumers get the number itself.
     */
    val changeColor: Observable<RxOptional<BigDecimal>> =
        lastPriceSubject.mapOptional { it?.change }
    /**
     * The ratio always uses 2 digits, whatever the index's display digits are.
     */
    val changeRatio: Observable<String> =
        lastPriceSubject.mapOptional { it?.changeRatio }.formatNumber(2, true)
    val changeRatioColor: Observable<RxOptional<BigDecimal>> =
        lastPriceSubject.mapOptional { it?.changeRatio }
    val lastTime: Observable<RxOptional<Date>> = lastPriceSubject.mapOptional { it?.lastTime }
    val hasTimeOnLastTime: Observable<RxOptional<Boolean>> =
        lastPriceSubject.mapOptional { it?.hasTimeOnLastTime }
    /**
     * True only for YIELD_RATE indices. It is fixed at construction and never updated.
     */
    private val isYieldRate: BehaviorSubject<Boolean> =
        (index.valueType == ValueType.YIELD_RATE).createBooleanSubject()

    /**
     * Every access builds a new observable from the index.
     */
    val countryFlagDrawable: Observable<RxOptional<Int>>
        get() = optionalObservableOf(index).mapOptional { it?.getCountryFlagDrawableRes() }

    /**
     * Compares the index code with a string resource. Each call creates a new subject.
     */
    private fun isJbtdIndex(context: Context): BehaviorSubject<Boolean> =
        (index.code == context.getString(R.string.index_detail_exception_jbtd)).createBooleanSubject()

    // USD/JPY is never treated as a chart detail index.
    fun isChartDetailIndex(context: Context): Boolean {
        // USD_YEN is itself among ChartDetailViewType values, so without this early return the any
        // check below would match it and return true.
        if (index.code == ChartDetailViewType.USD_YEN.getLocalizedName(context, "code")) {
            return false
        }
        // Returns true when any type's localized code equals the index code.
        return ChartDetailViewType.values().any { it.getLocalizedName(context, "code") == index.code }
    }

    fun isShowRate(context: Context): Observable<Boolean> {
        val isExceptionIndex = isJbtdIndex(context)
        // The rate is shown only when the index is neither a yield rate nor the JBTD exception.
        // For example, a yield rate index gives false. Both inputs are behavior subjects holding
        // values, so the result emits at once.
        return Observable.combineLatest(
            isYieldRate,
            isExceptionIndex,
            BiFunction { isYieldRate: Boolean, isExceptionIndex: Boolean -> !isYieldRate && !isExceptionIndex }
        )
    }
}
