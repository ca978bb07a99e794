/*
 * Pairs StyledBarData with a count and a first-view count.
 */
package app.chartdata

import chartstyle.StyledBarData

data class CandleDataWithCount(val data: StyledBarData, val count: Int, val firstViewCount: Int)
