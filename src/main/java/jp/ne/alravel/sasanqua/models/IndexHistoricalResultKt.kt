/*
 * Sets the Java class name for this file's top-level function, which supplies fixed sample data
 * for an IndexHistoricalResult.
 */
@file:JvmName("IndexHistoricalResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.enums.ValueType

/**
 * Reads nothing from the receiver; each call returns a new instance with the same constants and an
 * empty historical list.
 */
fun IndexHistoricalResult.makeMockInstance() : IndexHistoricalResult {
    return IndexHistoricalResult(
        chartIntervalType = IntervalType.DAY,
        currentPriceDate = "2021-11-02",
        hasHistoricalOhlc = true,
        historical = emptyList(),
        id = "AS30",
        valueType = ValueType.PRICE
    )
}
