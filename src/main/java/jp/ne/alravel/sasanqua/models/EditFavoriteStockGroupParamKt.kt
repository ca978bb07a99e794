/*
 * Ignores its receiver and returns id 1 with stocks left null.
 */
package jp.ne.alravel.sasanqua.models

fun EditFavoriteStockGroupParam.makeMockInstance(): EditFavoriteStockGroupParam
    = EditFavoriteStockGroupParam(
    id = 1,
    stocks = null,
)
