/*
 * Returns a fixed sample historical result with a daily interval and an empty series, ignoring
 * every field of the receiver.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType

fun StockHistoricalResult.makeMockInstance(): StockHistoricalResult {
    return StockHistoricalResult(
        chartIntervalType = IntervalType.DAY,
        code = "8604",
        exchange = ExchangeType.TSE,
        historical = listOf()
    )
}
