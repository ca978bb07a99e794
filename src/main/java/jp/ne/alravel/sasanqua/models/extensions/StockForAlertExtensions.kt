/*
 * Converts an alert entry into a StockPrice.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.StockForAlert
import jp.ne.alravel.sasanqua.models.StockPrice

/**
 * Each numeric field becomes a BigDecimal only when present, the exchange is stored as its raw
 * value, and missing fields stay null.
 */
fun StockForAlert.toStockPrice() = StockPrice(
    last = this.currentPrice?.let { it.toBigDecimal() },
    change = this.priceChange?.let { it.toBigDecimal() },
    changeRatio = this.priceChangeRatio?.let { it.toBigDecimal() },
    exchangeCode = this.exchange?.let { it.rawValue },
    lastTimeHMS = this.currentPriceTime,
    stockCode = this.code
)
