/*
 * Builds a sample edit parameter with group id 1 and no stock list, ignoring the receiver.
 */
@file:JvmName("EditFavoriteForeignStockGroupParamKt")

package jp.ne.alravel.sasanqua.models

fun EditFavoriteForeignStockGroupParam.makeMockInstance(): EditFavoriteForeignStockGroupParam {
    return EditFavoriteForeignStockGroupParam(
        id = 1,
        stocks = null
    )
}
