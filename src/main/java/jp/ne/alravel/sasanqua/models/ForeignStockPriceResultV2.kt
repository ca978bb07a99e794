/*
 * Holds one foreign stock quote as a serializable value, plus an extension that builds a fixed
 * sample of it. Every property is nullable and defaults to null, so callers can name only the
 * fields they have. Prices, changes, ratios and dates are kept as text exactly as given, while the
 * current-price time is a LocalTime and the trading amounts are Long.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import java.time.LocalTime

import jp.ne.alravel.sasanqua.enums.ExchangeRegion

data class ForeignStockPriceResultV2(
    val closePrice: String? = null,

    val closePriceDate: String? = null,

    val code: String? = null,

    val currentPrice: String? = null,

    val currentPriceDate: String? = null,

    val currentPriceTime: LocalTime? = null,

    val exchangeName: String? = null,

    val exchangeRegion: ExchangeRegion? = null,

    val highPrice: String? = null,

    val lowPrice: String? = null,

    val name: String? = null,

    val openPrice: String? = null,

    val priceChange: String? = null,

    val priceChangeRatio: String? = null,

    val ticker: String? = null,

    val tradingPrice: Long? = null,

    val tradingUnit: Long? = null,

    val tradingVolume: Long? = null,

    val yearlyHighPrice: String? = null,

    val yearlyHighPriceDate: String? = null,

    val yearlyLowPrice: String? = null,

    val yearlyLowPriceDate: String? = null
) : Serializable {
    companion object {
        /**
         * Java serialization compares this value when reading a stream back, so change it only
         * when the stored form changes incompatibly.
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver, so any instance, even an empty one, yields a new copy of the same sample;
 * the prices are text, so no rounding occurs.
 */
fun ForeignStockPriceResultV2.makeMockInstance(): ForeignStockPriceResultV2 {
    return ForeignStockPriceResultV2(
        closePrice = "152.5",
        closePriceDate = "2023-03-06",
        code = "A0030",
        currentPrice = "153.83",
        currentPriceDate = "2023-03-07",
        currentPriceTime = LocalTime.parse("15:00:00"),
        exchangeName = "NASDAQ",
        exchangeRegion = ExchangeRegion.USA,
        highPrice = "156.83",
        lowPrice = "150.83",
        name = "ｱｯﾌﾟﾙ",
        openPrice = "155.83",
        priceChange = "5.12",
        priceChangeRatio = "3.5",
        ticker = "AAPL",
        tradingPrice = 8172589L,
        tradingUnit = 1L,
        tradingVolume = 43014224L,
        yearlyHighPrice = "198.23",
        yearlyHighPriceDate = "2023-07-19",
        yearlyLowPrice = "124.17",
        yearlyLowPriceDate = "2023-01-03"
    )
}
