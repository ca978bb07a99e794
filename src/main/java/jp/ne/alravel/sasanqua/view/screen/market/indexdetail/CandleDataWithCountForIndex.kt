/*
 * Pairs styled bar chart data with its axis bounds, the count of entries shown first and the
 * starting viewport offset.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import chartstyle.StyledBarData

data class CandleDataWithCountForIndex(
    val data: StyledBarData,
    val axisMinimum: Float,
    val axisMaximum: Float,
    val firstViewCount: Int,
    val initialViewPortOffset: Float,
)
