/*
 * Holds one quote snapshot for a code and exchange: prices, ratios and dates are nullable strings,
 * volumes and trading price are nullable Longs, and the current price time is a LocalTime. A
 * top-level extension builds a fully populated sample value.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import java.time.LocalTime

import jp.ne.alravel.sasanqua.enums.ExchangeType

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

fun StockPriceResult.makeMockInstance(): StockPriceResult {
    // Arguments are positional, so reordering or inserting constructor parameters silently shifts
    // values between the many String fields; for example "2371" lands in askPrice and "8604" in
    // code. LocalTime.parse accepts "15:00:00" and throws on malformed text.
    return StockPriceResult("2371", 374600L, "2567", "2370", 444500L, "2467", "2021-12-15", "8604", "2567", LocalTime.parse("15:00:00"), ExchangeType.TSE, "2599", "2511", "1600", "2565", "25", "1.01", 98753245672L, 46565900L, "2600", "2567.3", "2987", "2021-10-14", "2234", "2021-07-19")
}
