/*
 * Serializable snapshot of one stock's quote, with price and change values held as strings; every
 * field is nullable and defaults to null, so partial results still build.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType

data class FavoriteStockDetailResult (
        val change: String? = null,
        val changeRatio: String? = null,
        val code: String? = null,
        val exchange: ExchangeType? = null,
        val isExchangeSpecified: Boolean? = null,
        val market: String? = null,
        val price: String? = null,
        val shortName: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
