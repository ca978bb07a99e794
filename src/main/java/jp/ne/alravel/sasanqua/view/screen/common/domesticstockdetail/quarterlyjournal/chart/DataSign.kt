/*
 * Records whether all values in a series are positive or negative.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

data class DataSign(
    val isAllPlusSign: Boolean,
    val isAllMinusSign: Boolean
)
