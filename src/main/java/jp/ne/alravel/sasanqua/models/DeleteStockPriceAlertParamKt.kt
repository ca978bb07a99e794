/*
 * Mock factory returning a parameter with an empty, non-null id list, ignoring the receiver.
 */
@file:JvmName("DeleteStockPriceAlertParamKt")

package jp.ne.alravel.sasanqua.models

fun DeleteStockPriceAlertParam.makeMockInstance(): DeleteStockPriceAlertParam {
    return DeleteStockPriceAlertParam(
        ids = emptyList()
    )
}
