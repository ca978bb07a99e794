/*
 * JvmName makes Java see these functions in the class ForeignStockPriceResultKt instead of
 * ForeignStockPriceResultKtKt. makeMockInstance ignores its receiver and returns a fixed sample,
 * so any instance, even an empty one, yields the same data.
 */
@file:JvmName("ForeignStockPriceResultKt")

package jp.ne.alravel.sasanqua.models

import java.time.LocalTime

import jp.ne.alravel.sasanqua.enums.ExchangeRegion

fun ForeignStockPriceResult.makeMockInstance() = ForeignStockPriceResult(
    code = "A0030",
    currentPrice = "153.83",
    currentPriceDate = "2023-03-07",
    currentPriceTime = LocalTime.parse("15:00:00"),
    exchangeName = "NASDAQ",
    exchangeRegion = ExchangeRegion.USA,
    name = "ｱｯﾌﾟﾙ",
    priceChange = "5.12",
    priceChangeRatio = "3.5",
    ticker = "AAPL",
)
