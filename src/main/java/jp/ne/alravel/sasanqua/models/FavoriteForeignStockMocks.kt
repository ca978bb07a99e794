/*
 * Builds a fixed FavoriteForeignStock sample; Java callers reach it through the class
 * FavoriteForeignStockKt.
 */
@file:JvmName("FavoriteForeignStockKt")

package jp.ne.alravel.sasanqua.models

internal fun FavoriteForeignStock.makeMockInstance(): FavoriteForeignStock {
    // TODO: Init with mocks
    val instance: FavoriteForeignStock = FavoriteForeignStock("A0030")
    return instance
}
