/*
 * Pairs StyledRadarData with a count and a first-view count.
 */
package app.chartdata

import chartstyle.StyledRadarData

data class LineDataWithCount(val data: StyledRadarData, val count: Int, val firstViewCount: Int)
