/*
 * Scrolls the bar chart's viewport to the given x value and leaves its data untouched.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailBarChart

private class CandleChartValueSetter(
    private val chart: IndexDetailBarChart
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        chart.moveViewToX(value)
    }
}
