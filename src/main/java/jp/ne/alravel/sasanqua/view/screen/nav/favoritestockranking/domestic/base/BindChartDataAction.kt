/*
 * Binds line data to the chart. An empty dataset clears the chart; otherwise the x range is fixed,
 * every dataset is styled and the chart redraws.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import app.chartdata.LineDataWithCount
import com.github.mikephil.charting.charts.LineChart

class BindChartDataAction(private val lgAdd: LineChart) :
    (LineDataWithCount) -> Unit {
    override fun invoke(lineData: LineDataWithCount) {
        if (lineData.data.entryCount == 0) {
            lgAdd.clear()
        } else {
            lgAdd.xAxis.axisMinimum = 0f
            // The x axis spans indexes 0 to firstViewCount - 1; a count of 20 shows x values 0
            // through 19.
            lgAdd.xAxis.axisMaximum = lineData.firstViewCount.toFloat() - 1
            lineData.data.applyStyleToAll(lgAdd.context)
            lgAdd.data = lineData.data
            lgAdd.notifyDataSetChanged()
            lgAdd.invalidate()
        }
    }
}
