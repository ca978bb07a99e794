/*
 * Extensions on stock price results: one formats the current-price time for display, with a
 * resource fallback. The other copies the price fields into a new StockPrice.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.models.StockPriceResult
import java.math.BigDecimal
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * 画面に表示する現在値時刻のテキストを取得する。
 */
fun StockPriceResult?.formattedCurrentPriceTime(context: Context): String {
    // Shown when the result or its time is null.
    val defaultText = context.getString(R.string.date_format_hhmm_default)
    return this?.currentPriceTime?.format(DateTimeFormatter.ofPattern("HH:mm:ss"))
        ?: defaultText
}

/**
 * Null source fields stay null, and the exchange is stored as its raw value.
 */
fun StockPriceResult.toStockPrice(): StockPrice =
    StockPrice().apply {
        stockCode = code
        exchangeCode = exchange?.rawValue
        last = currentPrice?.toBigDecimal()
        // ISO_LOCAL_TIME keeps a nonzero fraction, e.g. "10:15:30.5", which the display pattern
        // drops.
        lastTimeHMS = currentPriceTime?.format(DateTimeFormatter.ISO_LOCAL_TIME)
        change = priceChange?.toBigDecimal()
        changeRatio = priceChangeRatio?.toBigDecimal()
    }
