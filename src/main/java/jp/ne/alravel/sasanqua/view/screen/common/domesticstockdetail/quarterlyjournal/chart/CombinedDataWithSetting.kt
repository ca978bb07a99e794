/*
 * Bundles styled data and label count with the sign flags for the bar and line series.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import chartstyle.StyledPieData

data class CombinedDataWithSetting(
    val data: StyledPieData,
    val labelCount: Int,
    val barChartSign: BarChartSign,
    val lineChartSign: LineChartSign
)
