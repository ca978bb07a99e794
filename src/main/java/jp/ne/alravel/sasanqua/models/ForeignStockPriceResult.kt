/*
 * Carries a foreign stock quote mostly as text: prices, change and date are Strings, and only the
 * time is a LocalTime. Every field is optional, and as a data class two results are equal when all
 * fields match.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import java.time.LocalTime

import jp.ne.alravel.sasanqua.enums.ExchangeRegion

data class ForeignStockPriceResult(
    val code: String? = null,
    val currentPrice: String? = null,
    val currentPriceDate: String? = null,
    val currentPriceTime: LocalTime? = null,
    val exchangeName: String? = null,
    val exchangeRegion: ExchangeRegion? = null,
    val name: String? = null,
    val priceChange: String? = null,
    val priceChangeRatio: String? = null,
    val ticker: String? = null,
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
