package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import java.time.LocalTime

import jp.ne.alravel.sasanqua.enums.ExchangeType

/**
 * Prices are kept as text, so equality compares them as strings: "100" and "100.0" are not equal.
 * Every field defaults to null, so a result can be built with only some fields set.
 */
data class StockPriceResult(
    val askPrice: String? = null,
    val askVolume: Long? = null,
    val basePrice: String? = null,
    val bidPrice: String? = null,
    val bidVolume: Long? = null,
    val closePrice: String? = null,
    val closePriceDate: String? = null,
    val code: String? = null,
    val currentPrice: String? = null,
    val currentPriceTime: LocalTime? = null,
    val exchange: ExchangeType? = null,
    val highPrice: String? = null,
    val lowPrice: String? = null,
    val lowerLimit: String? = null,
    val openPrice: String? = null,
    val priceChange: String? = null,
    val priceChangeRatio: String? = null,
    val tradingPrice: Long? = null,
    val tradingVolume: Long? = null,
    val upperLimit: String? = null,
    val vwap: String? = null,
    val yearlyHighPrice: String? = null,
    val yearlyHighPriceDate: String? = null,
    val yearlyLowPrice: String? = null,
    val yearlyLowPriceDate: String? = null
) : Serializable {

    companion object {
        private val serialVersionUID = 1L
    }
}
