/*
 * Returns a sample favorites result with id 1, maxSize 10 and an empty stock list; Java callers
 * reach it through FavoriteForeignStockResultKt.
 */
@file:JvmName("FavoriteForeignStockResultKt")

package jp.ne.alravel.sasanqua.models

import kotlin.collections.emptyList

internal fun FavoriteForeignStockResult.makeMockInstance(): FavoriteForeignStockResult {
    // TODO: Init with mocks
    val instance: FavoriteForeignStockResult = FavoriteForeignStockResult(
        1,
        10,
        emptyList())
    return instance
}
