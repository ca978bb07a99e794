/*
 * Line-series sign flags, including an all-zero flag, plus a maxLength value.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

data class LineChartSign(
    // xxxAll[Plus/Minus]Sign: データがすべて[正/負]の符号である
    val isLineAllPlusSign: Boolean,
    val isLineAllMinusSign: Boolean,
    // データがすべて0である
    val isLineAllZero: Boolean,
    val maxLength: Int
)
