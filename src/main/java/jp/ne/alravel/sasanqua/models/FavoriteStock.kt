/*
 * Serializable value naming a stock by code, with an optional exchange that defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType

data class FavoriteStock (
        val code: String,
        val exchange: ExchangeType? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
