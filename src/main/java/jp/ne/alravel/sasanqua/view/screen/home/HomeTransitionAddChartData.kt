/*
 * Loads styled chart data into a pannable chart. Empty data clears the chart. Otherwise it fixes
 * the x range, sets the y floor, styles the data, then redraws.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import app.chart.PannableChart
import chartstyle.StyledChartData
import com.github.mikephil.charting.data.DataSet as DataSetBase

class HomeTransitionAddChartData(
    private val lgAdd: PannableChart
) : (StyledChartData) -> Unit {
    override fun invoke(data: StyledChartData) {
        if (data.entryCount == 0) {
            lgAdd.clear()
            return
        }
        // The range -0.75 to 11.75 spans 12.5, the same as the visible range, so indices 0 to 11
        // all show with margin and no panning.
        lgAdd.xAxis.axisMinimum = -0.75f
        lgAdd.xAxis.axisMaximum = 11.75f

        lgAdd.setVisibleXRange(12.5f, 12.5f)

        // Only the first data set's minimum decides whether the y axis floor is pinned at zero.
        if ((data.dataSets[0] as DataSetBase<*>).yMin > 0f) {
            lgAdd.axisLeft.axisMinimum = 0f
        } else {
            lgAdd.axisLeft.resetAxisMinimum()
        }

        data.applyStyleToAll(lgAdd.context)

        // The data is assigned before recalculating offsets and invalidating, so the redraw uses
        // the new data.
        lgAdd.data = data
        lgAdd.notifyDataSetChanged()
        lgAdd.calculateOffsets()
        lgAdd.invalidate()
    }
}
