/*
 * Pairs StyledChartData with a count and a first-view count.
 */
package app.chartdata

import chartstyle.StyledChartData

data class BarDataWithCount(val data: StyledChartData, val count: Int, val firstViewCount: Int)
