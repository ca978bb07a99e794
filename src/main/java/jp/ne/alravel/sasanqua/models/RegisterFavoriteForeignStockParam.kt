/*
 * Serializable code and id pair, plus a factory returning fixed sample values.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class RegisterFavoriteForeignStockParam(
    val code: String,
    val id: Int
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/**
 * The receiver is ignored; each call returns code A0030 and id 1.
 */
fun RegisterFavoriteForeignStockParam.makeMockInstance(): RegisterFavoriteForeignStockParam =
    RegisterFavoriteForeignStockParam("A0030", 1)
