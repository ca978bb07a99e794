/*
 * Pairs styled radar chart data with its axis bounds, first visible count and starting viewport
 * offset.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import chartstyle.StyledRadarData

data class LineDataWithCountForIndex(
    val data: StyledRadarData,
    val axisMinimum: Float,
    val axisMaximum: Float,
    val firstViewCount: Int,
    val initialViewPortOffset: Float,
)
