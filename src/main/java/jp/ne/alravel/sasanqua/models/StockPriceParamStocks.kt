/*
 * Pairs a nullable code string with a nullable exchange enum, both defaulting to null,
 * serializably.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ExchangeType

data class StockPriceParamStocks(
    val code: String? = null,
    val exchange: ExchangeType? = null
) : Serializable {

    companion object {
        private val serialVersionUID = 1L
    }
}
