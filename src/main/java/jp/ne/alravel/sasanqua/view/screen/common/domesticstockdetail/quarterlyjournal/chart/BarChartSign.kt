/*
 * Flags recording whether a bar series is all positive, all negative or all zero.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

data class BarChartSign(
    // xxxAll[Plus/Minus]Sign: データがすべて[正/負]の符号である
    val isBarAllPlusSign: Boolean,
    val isBarAllMinusSign: Boolean,
    // データがすべて0である
    val isBarAllZero: Boolean
)
