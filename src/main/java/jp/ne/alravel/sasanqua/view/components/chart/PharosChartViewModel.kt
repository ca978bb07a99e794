/*
 * Holds the chart screen's state as Rx subjects: the latest chart data and its interval, the chart
 * type, the detail view type and a visibility flag. setChartData publishes data, while showChart
 * and reset switch visibility. noVisibleData combines the visibility flag with whether the current
 * data has any bars. Dependencies are resolved lazily from the Kodein container passed to the
 * constructor.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.ChartDetailViewType
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ChartData
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.ChartIndicatorSettingRepository
import jp.ne.alravel.sasanqua.service.ChartSettingService
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createDecimalOptionalSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional

open class PharosChartViewModel(override val kodein: Kodein) : KodeinAware {

    val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    val chartIndicatorSettingRepository: ChartIndicatorSettingRepository by instance()
    val chartSettingService: ChartSettingService by instance()

    val intervalTypeSubject = createOptionalSubject<IntervalType>()

    val chartTypeSubject = BehaviorSubject.createDefault<ChartType>(ChartType.CANDLE)

    val chartDetailViewTypeSubject: BehaviorSubject<ChartDetailViewType> = BehaviorSubject.createDefault(ChartDetailViewType.STOCK)

    /**
     * Latest chart data wrapped in RxOptional; an empty value means nothing is loaded, as after
     * reset.
     */
    val chartData: BehaviorSubject<RxOptional<ChartData>> = createOptionalSubject()

    /**
     * Returns the same subject instance as chartData.
     */
    val chartDataSubject get() = chartData

    val chartDetailViewType get() = chartDetailViewTypeSubject

    private val presentValueSubject = createDecimalOptionalSubject()

    val chartVisibleSubject = createBooleanSubject(false)

    /**
     * Each read builds a new combined stream. It emits true only when the chart is visible and the
     * current data is absent or has no bars; for example, visible with an empty payload gives true
     * && true = true. It emits nothing until both sources have a value.
     */
    open val noVisibleData: Observable<Boolean>
        get() = Observable.combineLatest(
            chartVisibleSubject,
            chartData.map {
                it.value?.bars.isNullOrEmpty()
            },
            CombineBooleanAnd<Boolean, Boolean, Boolean>()
        )

    /**
     * Set to true by reset; no code in this class sets it back to false.
     */
    var isResetPending: Boolean = true

    /**
     * 表示をリセットする
     */
    fun reset() {
        isResetPending = true
        chartData.onNextOptional(null)
        // Data is cleared and the chart hidden together, so noVisibleData reports false after a
        // reset because its visibility input is false.
        hideChart()
    }

    fun setChartData(chartData: ChartData) {
        // The interval is published before the data so that observers reacting to new data already
        // find the matching interval in intervalTypeSubject.
        intervalTypeSubject.onNextOptional(chartData.intervalType)
        this.chartData.onNextOptional(chartData)
    }

    /**
     * チャート表示をOFFにする
     */
    private fun hideChart() {
        chartVisibleSubject.onNext(false)
    }

    /**
     * チャート表示をONにする
     */
    fun showChart() {
        chartVisibleSubject.onNext(true)
    }

    /**
     * 2つの真偽値の論理積を返します
     */
    private class CombineBooleanAnd<T1 : Any, T2 : Any, R : Any>  :BiFunction<T1, T2, R> {
        override fun apply(t1: T1, t2: T2): R {
            // Unchecked casts: both inputs must be Boolean, or apply throws ClassCastException.
            return ((t1 as Boolean) && (t2 as Boolean)) as R
        }
    }
}
