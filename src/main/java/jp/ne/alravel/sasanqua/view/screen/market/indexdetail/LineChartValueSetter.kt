/*
 * Scrolls the combined chart's viewport to the given x value and leaves its data untouched.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailCombinedChart

private class LineChartValueSetter(
    private val chart: IndexDetailCombinedChart
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        chart.moveViewToX(value)
    }
}
