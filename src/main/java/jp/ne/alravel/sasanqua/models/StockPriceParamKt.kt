/*
 * Builds a sample StockPriceParam with an empty stock list and ignores the receiver.
 */
@file:JvmName("StockPriceParamKt")

package jp.ne.alravel.sasanqua.models

fun StockPriceParam.makeMockInstance(): StockPriceParam {
    return StockPriceParam(emptyList())
}
