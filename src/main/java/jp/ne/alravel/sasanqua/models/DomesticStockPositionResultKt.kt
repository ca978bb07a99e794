/*
 * Builds a sample position result. The receiver is ignored, and each call returns a new instance
 * with every field null.
 */
@file:JvmName("DomesticStockPositionResultKt")

package jp.ne.alravel.sasanqua.models

fun DomesticStockPositionResult.makeMockInstance(): DomesticStockPositionResult {
    return DomesticStockPositionResult(
        details = null,
        totalCurrentValue = null,
        totalProfitLoss = null,
    )
}
