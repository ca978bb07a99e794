/*
 * Bundles a chart data updater with the x- and y-axis settings that go with it.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart

import chart.ChartDataSetUpdater

data class LineDataWithSetting(
    val data: ChartDataSetUpdater,
    val xAxisSetting: XAxisSetting,
    val yAxisSetting: YAxisSetting
)
