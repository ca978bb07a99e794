/*
 * Feeds the axis formatter and renderer: interval type, historical entries and displayed slot
 * count.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart

import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.HistoricalData

interface IndexChartDataSource {
    val intervalType: IntervalType?
    val historicalData: List<HistoricalData>
    val count: Int
}
