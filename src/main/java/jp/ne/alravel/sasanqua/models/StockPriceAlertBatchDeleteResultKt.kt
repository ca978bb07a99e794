/*
 * Builds a mock batch delete result with an empty, non-null list, ignoring its receiver.
 */
@file:JvmName("StockPriceAlertBatchDeleteResultKt")

package jp.ne.alravel.sasanqua.models

fun StockPriceAlertBatchDeleteResult.makeMockInstance() = StockPriceAlertBatchDeleteResult(
    emptyList()
)
