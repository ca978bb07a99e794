/*
 * Turns the dividend-per-share list pushed into dividendsSubject into line chart data, x-axis
 * labels and all-zero and empty flags, and turns the chart entry pushed into highlightedEntry into
 * a month string and a formatted dividend string. Every output is mapped from these
 * BehaviorSubjects, so each new list or highlight recomputes it for all subscribers. showEmptyView
 * can only emit true once receivedSubject holds true.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart

import android.content.Context

import chart.ChartDataSetUpdater

import com.github.mikephil.charting.data.Entry as ChartEntry

import chartstyle.StyledLineDataSet

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.DividendPerShare

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.rxOptionalSubjectOf
import simplex.laguna.core.rx.valueOrDefault

import tuple.DecimalFormatter

class DomesticStockDividendTransitionChartViewModel(override val kodein: Kodein) : KodeinAware {
    val applicationContext: Context by instance()

    val dividendsSubject = BehaviorSubject.createDefault(listOf<DividendPerShare>())

    val receivedSubject = BehaviorSubject.createDefault(false)

    val lineChartData: Observable<LineDataWithSetting> = dividendsSubject.map { dividends ->
        val updater = ChartDataSetUpdater()
        // Holds the current unbroken run of parsed values; each run becomes its own data set.
        var list = mutableListOf<ChartEntry>()
        // 配当金が無い箇所で線を途切れさせるため、データセットを分割する
        dividends.forEachIndexed { index, dividend ->
            val value = dividend.dividend?.toFloatOrNull()
            // A null or unparsable dividend ends the run, so the line breaks there; repeated gaps
            // add nothing because the list is already empty. Example: [1, null, 2, 3] gives one
            // set at x 0 and one at x 2 to 3.
            if (value != null) {
                list.add(ChartEntry(index.toFloat(), value, dividend))
            } else if (list.size > 0) {
                updater.addDataSet(createLineDataSet(list))
                list = mutableListOf()
            }
            // Flushes the last run only when the final item has a value; otherwise the run was
            // already flushed on the gap branch.
            if ((index == dividends.size - 1) && (dividend.dividend?.toFloatOrNull() != null)) {
                updater.addDataSet(createLineDataSet(list))
            }
        }
        // Pads half a slot on each side; four items give the range -0.5 to 3.5.
        val xRangeMax = dividends.size.toFloat() - 1 + 0.5f
        // Missing values count as 0 when picking the maximum, and an empty list yields 0.
        val max = dividends.maxByOrNull { it.dividend?.toFloatOrNull() ?: 0f }?.dividend?.toFloatOrNull() ?: 0f
        // all() is true for an empty list, so no dividends counts as all zero.
        val isChartAllZero = dividends.all { it.dividend?.toFloatOrNull() == 0f }
        LineDataWithSetting(updater, XAxisSetting(dividends.size, -0.5f, xRangeMax), YAxisSetting(isChartAllZero, max))
    }
    val xAxisLabels: Observable<List<String>> = dividendsSubject.map { data -> data.map { it.dividendMonth ?: applicationContext.getString(R.string.common_empty) } }

    val isAllZeroData: Observable<Boolean> = dividendsSubject.map { data -> data.all { it.dividend?.toFloatOrNull() == 0f } }
    /**
     * An empty received list also counts as empty, since all() is true there.
     */
    val showEmptyView: Observable<Boolean> = Observable.combineLatest(receivedSubject, dividendsSubject, BiFunction<Boolean, List<DividendPerShare>, Boolean> { isReceived, result -> isReceived && result.all { it.dividend == null } })

    val highlightedEntry: BehaviorSubject<RxOptional<ChartEntry>> = rxOptionalSubjectOf()
    val isHighlighted: Observable<Boolean> = highlightedEntry.map { it.value != null }
    /**
     * Works because each entry built above carries its DividendPerShare as data.
     */
    val highlightedDividendPerShare: Observable<RxOptional<DividendPerShare>> = highlightedEntry.mapOptional { it?.getData() as? DividendPerShare }
    val highlightedDividendMonth: Observable<String> = highlightedDividendPerShare.mapOptional { it?.dividendMonth }.valueOrDefault()
    val highlightedDividend: Observable<String> = highlightedDividendPerShare.mapOptional { DecimalFormatter.format(DecimalFormatter.parse(it?.dividend)) }.valueOrDefault()

    private fun createLineDataSet(entries: List<ChartEntry>): StyledLineDataSet {
        val label = applicationContext.getString(R.string.common_empty)
        return StyledLineDataSet(entries, label).apply {
            highlightColor = R.attr.lg_color_primary
            setDrawFilled(false)
            valueColors = listOf(R.attr.lg_color_dividend_line_chart)
            setLineWidth(1.5f)
            setDrawValues(false)
            circleColors = listOf(R.attr.lg_color_dividend_line_chart)
            setCircleHoleColorAttr(R.attr.lg_color_background)
            setCircleRadius(4.5f)
            setCircleHoleRadius(2f)
        }
    }
}
