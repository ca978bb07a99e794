/*
 * Returns a fixed mock history and ignores the receiver: the interval is daily, the code is
 * constant and the data list is empty.
 */
@file:JvmName("ForeignStockHistoricalResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.IntervalType

fun ForeignStockHistoricalResult.makeMockInstance(): ForeignStockHistoricalResult {
    return ForeignStockHistoricalResult(
        chartIntervalType = IntervalType.DAY,
        code = "A5861",
        historical = emptyList()
    )
}
