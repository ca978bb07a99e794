/*
 * Builds a sample StockHistoricalParam with a daily interval and an empty stock list, leaving the
 * receiver unchanged.
 */
@file:JvmName("StockHistoricalParamKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.IntervalType

fun StockHistoricalParam.makeMockInstance() : StockHistoricalParam {
    return this.copy(
        chartIntervalType = IntervalType.DAY,
        stocks = listOf()
    )
}
