/*
 * Builds a fixed sample entry, code "6501" on ExchangeType.TSE, and ignores the receiver.
 */
@file:JvmName("StockPriceParamStocksKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType

fun StockPriceParamStocks.makeMockInstance(): StockPriceParamStocks {
    return StockPriceParamStocks("6501", ExchangeType.TSE)
}
