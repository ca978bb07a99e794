package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailBarChart

private class CandleChartDataBinder(
    private val chart: IndexDetailBarChart
) : (CandleDataWithCountForIndex) -> Unit {
    override fun invoke(candle: CandleDataWithCountForIndex) {
        // When i() is zero, only k() runs, and the axes, visible range and data stay as they were.
        if (candle.data.i() == 0) {
            chart.k()
        } else {
            chart.xAxis.K(candle.axisMinimum)
            chart.xAxis.J(candle.axisMaximum)
            chart.c0(candle.firstViewCount, candle.firstViewCount)
            // Styling runs before assignment, so the chart never holds unstyled data.
            candle.data.applyStyleToAll(chart.context)
            chart.data = candle.data
            chart.b0()
            chart.z()
            chart.Y(candle.initialViewPortOffset)
            chart.invalidate()
        }
    }
}
