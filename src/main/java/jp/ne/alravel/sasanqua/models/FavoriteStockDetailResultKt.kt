/*
 * Builds one fixed sample FavoriteStockDetailResult with every field filled in, for mock data.
 */
@file:JvmName("FavoriteStockDetailResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType

/**
 * The receiver is never read, so every call returns an equal new instance whatever object it is
 * called on.
 */
internal fun FavoriteStockDetailResult.makeMockInstance(): FavoriteStockDetailResult {
    return FavoriteStockDetailResult(
            change = "0.2",
            changeRatio = "0.04",
            code = "8604",
            exchange = ExchangeType.TSE,
            isExchangeSpecified = true,
            market = "ﾌﾟﾗｲﾑ",
            price = "493.4",
            shortName = "野村HD"
    )
}
