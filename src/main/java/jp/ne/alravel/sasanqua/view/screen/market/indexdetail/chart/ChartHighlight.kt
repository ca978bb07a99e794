package jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart

import com.github.mikephil.charting.charts.BarLineChartBase

/**
 * Returns whether the highlight's x value lies outside the chart's visible x range.
 */
fun isHighlightOutsideVisibleRange(
    chart: BarLineChartBase<*>, h: t0.d_2
): Boolean {
    return isHighlightHidden(chart, h)
}

private fun isHighlightHidden(
    chart: BarLineChartBase<*>, h: t0.d_2
): Boolean {
    // The bounds are inclusive: h.f() equal to lowestVisibleX or highestVisibleX counts as
    // visible.
    return chart.lowestVisibleX > h.f() || chart.highestVisibleX < h.f()
}
