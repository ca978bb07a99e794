/*
 * Builds a dividend transition chart, adds it to the parent view manager, and redraws it whenever
 * the view model emits line data. The layout function styles the chart, binds the axis formatters
 * and attaches its listeners before it subscribes. Each emission then sets the x-axis label count
 * and range, and sometimes the y maximum, on top of those static settings. The subscription is
 * added to the caller's CompositeDisposable, which owns its lifetime. highlightAtTouch is a
 * separate helper that decides, for each touch, whether to highlight the nearest entry or clear
 * the highlight.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart

import android.graphics.Color
import android.view.ViewManager
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.highlight.Highlight as HighlightEntry
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.HorizontalDragTouchListener
import kotlin.math.abs
import com.github.mikephil.charting.listener.OnChartValueSelectedListener as ChartValueSelectedListener
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.extensions.lgHeight
import simplex.laguna.ui.style.applyStyle
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import kc.ViewStyler

fun ViewManager.layoutDividendTransitionChartView(
    vm: DomesticStockDividendTransitionChartViewModel,
    onChartValueSelectedListener: ChartValueSelectedListener,
    containerInit: DividendTransitionChart.() -> Unit = {},
    disposable: CompositeDisposable,
) {
    val context = ViewBuilder.getContext(this)
    DividendTransitionChart(context).also { chart ->
        ViewStyler.of(chart).setEnabled(true)
        chart.applyStyle(null)
        chart.lgHeight(chart.context.dip(120))
        // The caller's init block runs before styleChart, so any axis or gesture setting it
        // changes can be overwritten by styleChart.
        chart.containerInit()
        chart.styleChart()
        chart.bindAxisFormatters(vm)
        chart.setOnChartGestureListener(WeakChartTouchListener(chart))
        chart.setOnChartValueSelectedListener(onChartValueSelectedListener)

        chart.setOnTouchListener(
            HorizontalDragTouchListener(
                chart,
                chart.viewPortHandler.matrixTouch,
                3.0f,
            )
        )

        vm.lineChartData
            .subscribe { lineData ->
                if (lineData.data.entryCount == 0) {
                    chart.showEmptyView()
                    return@subscribe
                }
                chart.hideEmptyView()
                lineData.data.applyContextToDataSets(chart.context)
                chart.xAxis.setLabelCount(lineData.xAxisSetting.count)
                chart.xAxis.axisMinimum = lineData.xAxisSetting.axisMinimum
                chart.xAxis.axisMaximum = lineData.xAxisSetting.axisMaximum
                // When every value is zero, the y maximum is not set, and the chart keeps whatever
                // maximum it already had.
                if (lineData.yAxisSetting.isAllZeroData.not()) {
                    chart.setMaxYValue(lineData.yAxisSetting.yMax)
                }
                lineData.data.applyContextToDataSets(chart.context)
                chart.setData(lineData.data)
                chart.invalidate()
            }.addTo(disposable)

        // The chart starts with the empty view hidden, until an emission arrives that has no
        // entries.
        chart.hideEmptyView()
        chart.invalidate()

        // The chart is attached to the parent only after it has been fully configured and
        // subscribed.
        ViewBuilder.addView(this, chart)
    }
}

fun DividendTransitionChart.styleChart() {
    val labelColor = Color.rgb(118, 118, 118)
    val axisColor = Color.rgb(118, 118, 118)

    xAxis.run {
        setPosition(XAxis.XAxisPosition.BOTTOM)
        setDrawGridLines(false)
        setDrawAxisLine(false)
        textColor = labelColor
        textSize = 12f
    }
    setExtraBottomOffset(4f)
    // Setting the minimum and maximum to the same value fixes the label column at 60, so the plot
    // area does not shift when label widths change.
    axisLeft.minWidth = 60f
    axisLeft.maxWidth = 60f
    xAxis.yOffset = 12f

    axisRight.isEnabled = false
    axisLeft.run {
        setDrawAxisLine(false)
        // Three labels are forced, spread evenly from the 0 minimum up to the axis maximum.
        setLabelCount(3, true)
        granularity = 1f
        textColor = labelColor
        textSize = 12f
        gridColor = axisColor
        axisMinimum = 0f
    }

    legend.isEnabled = false
    description.isEnabled = false
    setNoDataText("")

    with(this) {
        isDragEnabled = true
        // A tap does not highlight an entry by itself, and highlightAtTouch is the shown way to
        // set a highlight.
        setHighlightPerTapEnabled(false)
        isDoubleTapToZoomEnabled = false
        setPinchZoom(false)
        setScaleEnabled(false)
    }
}

fun DividendTransitionChart.bindAxisFormatters(
    chartVM: DomesticStockDividendTransitionChartViewModel,
) {
    xAxis.valueFormatter = DividendDateAxisFormatter(chartVM)
    axisLeft.valueFormatter = DividendYAxisFormatter(chartVM)
}

// Highlights the entry at the touch point, or clears the highlight when it is too far away or outside the visible range.
fun <T : BarLineChartBase<*>> T.highlightAtTouch(touchX: Float, touchY: Float) {
    val highlight = getHighlightByTouchPoint(touchX, touchY)
    // For a touch at 105 px, a nearest entry at 112 px (7 px away) is highlighted, while one at
    // 118 px (13 px away) clears the highlight. Passing true also notifies the value-selected
    // listener.
    if (highlight == null || abs(touchX - highlight.xPx) > 10f || isOutsideVisibleX(highlight)) {
        highlightValue(null, true)
    } else {
        highlightValue(highlight, true)
    }
}

/**
 * The comparisons are strict, so an entry exactly on a visible edge counts as inside the visible
 * range.
 */
private fun BarLineChartBase<*>.isOutsideVisibleX(
    highlight: HighlightEntry
): Boolean = lowestVisibleX > highlight.x || highestVisibleX < highlight.x
