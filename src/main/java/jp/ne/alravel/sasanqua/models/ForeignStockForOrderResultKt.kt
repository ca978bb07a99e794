/*
 * Extension that ignores its receiver and returns a fixed mock order result with constant codes
 * and the regulated flag set.
 */
@file:JvmName("ForeignStockForOrderResultKt")

package jp.ne.alravel.sasanqua.models

fun ForeignStockForOrderResult.makeMockInstance(): ForeignStockForOrderResult {
    return ForeignStockForOrderResult(
        code = "A0030",
        isRegulated = true,
        marketCode = "03",
        nationCode = "001"
    )
}
