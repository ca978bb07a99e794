package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import chartstyle.StyledChartData

/**
 * 棒グラフ設定
 */
data class BarDataWithSetting(
    val data: StyledChartData,
    val labelCount: Int,
    val dataSign: DataSign
)
