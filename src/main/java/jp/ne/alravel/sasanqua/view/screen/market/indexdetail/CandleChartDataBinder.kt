/*
 * Binds a candle data snapshot to the bar chart. Empty data clears the chart; otherwise it sets
 * the axis bounds, fixes the visible width, styles and assigns the data, then scrolls to the start
 * offset.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailBarChart

private class CandleChartDataBinder(
    private val chart: IndexDetailBarChart
) : (CandleDataWithCountForIndex) -> Unit {
    override fun invoke(candle: CandleDataWithCountForIndex) {
        if (candle.data.entryCount == 0) {
            chart.clear()
        } else {
            chart.xAxis.axisMinimum = candle.axisMinimum
            chart.xAxis.axisMaximum = candle.axisMaximum
            // Equal minimum and maximum fix the visible x width at firstViewCount units.
            chart.setVisibleXRange(candle.firstViewCount.toFloat(), candle.firstViewCount.toFloat())
            candle.data.applyStyleToAll(chart.context)
            chart.data = candle.data
            chart.fitScreen()
            chart.notifyDataSetChanged()
            // Runs after fitScreen and notifyDataSetChanged, so the scroll applies to the reset,
            // recalculated viewport.
            chart.moveViewToX(candle.initialViewPortOffset)
            chart.invalidate()
        }
    }
}
