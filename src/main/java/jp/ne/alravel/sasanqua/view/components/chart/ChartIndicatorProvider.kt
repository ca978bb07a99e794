/*
 * Supplies the indicator types a chart may show; setChartData filters sub indicators by this list.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import jp.ne.alravel.sasanqua.enums.IndicatorType

interface ChartIndicatorProvider {

    fun getIndicatorTypes(): List<IndicatorType>
}
