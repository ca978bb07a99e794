/*
 * Passes each list of valuation entries it receives directly to the pie chart's setData.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

internal class PieChartDataListener(private val chartView : AssetPieChart) : (List<AssetValuationEntry>)-> Unit{

    override fun invoke(data: List<AssetValuationEntry>) {
        chartView.setData(data)
    }
}
