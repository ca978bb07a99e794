/*
 * Holds the all-zero-data flag together with the y-axis maximum value.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart

data class YAxisSetting(
    val isAllZeroData: Boolean,
    val yMax: Float
)
