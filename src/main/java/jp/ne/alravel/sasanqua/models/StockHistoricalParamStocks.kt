/*
 * Immutable, serializable pairing of a stock code and an exchange, compared by value.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class StockHistoricalParamStocks(
    val code: String,
    val exchange: String
): Serializable
{
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
