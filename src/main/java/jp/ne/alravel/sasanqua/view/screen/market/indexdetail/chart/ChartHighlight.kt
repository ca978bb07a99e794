package jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart

import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.highlight.Highlight

/**
 * Returns whether the highlight's x value lies outside the chart's visible x range.
 */
fun isHighlightOutsideVisibleRange(
    chart: BarLineChartBase<*>, h: Highlight
): Boolean {
    return isHighlightHidden(chart, h)
}

private fun isHighlightHidden(
    chart: BarLineChartBase<*>, h: Highlight
): Boolean {
    // The bounds are inclusive: h.x equal to lowestVisibleX or highestVisibleX counts as
    // visible.
    return chart.lowestVisibleX > h.x || chart.highestVisibleX < h.x
}
