/*
 * Chart state shared by the axis formatters and renderer: interval, history and offset.
 */
package app.stockchart

import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.HistoricalData

interface ChartViewModel {
    val interval: IntervalType?
    val historicalList: List<HistoricalData>
    val currentOffset: Int
}
