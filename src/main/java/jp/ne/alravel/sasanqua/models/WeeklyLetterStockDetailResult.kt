/*
 * Holds one stock's quote details. Every field is nullable and defaults to null, so callers can
 * pass any subset by name. Prices and ratios stay as strings and are not parsed into numbers.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType

data class WeeklyLetterStockDetailResult(
    val closePrice: String? = null,
    val closePriceDate: String? = null,
    val code: String? = null,
    val exchange: ExchangeType? = null,
    val historical: List<Historical>? = null,
    val market: String? = null,
    val priceChange: String? = null,
    val priceChangeRatio: String? = null,
    val shortName: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
