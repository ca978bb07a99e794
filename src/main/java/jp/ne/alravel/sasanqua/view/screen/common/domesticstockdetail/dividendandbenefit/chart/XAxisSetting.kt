/*
 * Holds the x-axis label count and the x-axis minimum and maximum.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart

data class XAxisSetting(
    val count: Int,
    val axisMinimum: Float,
    val axisMaximum: Float
)
