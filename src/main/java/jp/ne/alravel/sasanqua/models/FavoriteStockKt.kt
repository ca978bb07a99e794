/*
 * Mock factory returning a fixed FavoriteStock; the receiver's own values are not read.
 */
@file:JvmName("FavoriteStockKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType

internal fun FavoriteStock.makeMockInstance(): FavoriteStock {
    return FavoriteStock(
            code = "7203",
            exchange = ExchangeType.TSE
    )
}
