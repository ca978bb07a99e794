/*
 * Binds a line data snapshot to the combined chart. Empty data clears the chart; otherwise it sets
 * the axis bounds, fixes the visible width, styles and assigns the data, then scrolls to the start
 * offset.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailCombinedChart

internal class LineChartDataBinder(
    private val chart: IndexDetailCombinedChart
) : (LineDataWithCountForIndex) -> Unit {
    override fun invoke(line: LineDataWithCountForIndex) {
        if (line.data.entryCount == 0) {
            chart.clear()
        } else {
            chart.xAxis.axisMinimum = line.axisMinimum
            chart.xAxis.axisMaximum = line.axisMaximum
            // Setting the minimum and maximum to the same value fixes the window at firstViewCount
            // units, the same as the single setVisibleXRange call in the candle binder.
            chart.setVisibleXRangeMinimum(line.firstViewCount.toFloat())
            chart.setVisibleXRangeMaximum(line.firstViewCount.toFloat())
            line.data.applyStyleToAll(chart.context)
            chart.data = line.data
            chart.fitScreen()
            chart.notifyDataSetChanged()
            // Scrolls last, after fitScreen and notifyDataSetChanged have reset and recalculated
            // the viewport.
            chart.moveViewToX(line.initialViewPortOffset)
            chart.invalidate()
        }
    }
}
