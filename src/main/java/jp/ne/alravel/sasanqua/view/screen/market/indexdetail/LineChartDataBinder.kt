package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailCombinedChart

private class LineChartDataBinder(
    private val chart: IndexDetailCombinedChart
) : (LineDataWithCountForIndex) -> Unit {
    override fun invoke(line: LineDataWithCountForIndex) {
        // When i() is zero, only k() runs; the axes and data are left untouched.
        if (line.data.i() == 0) {
            chart.k()
        } else {
            chart.xAxis.K(line.axisMinimum)
            chart.xAxis.J(line.axisMaximum)
            // Equal minimum and maximum fix the visible x-range width at firstViewCount.
            chart.setVisibleXRangeMinimum(line.firstViewCount)
            chart.setVisibleXRangeMaximum(line.firstViewCount)
            line.data.applyStyleToAll(chart.context)
            chart.data = line.data
            chart.b0()
            chart.z()
            chart.Y(line.initialViewPortOffset)
            chart.invalidate()
        }
    }
}
