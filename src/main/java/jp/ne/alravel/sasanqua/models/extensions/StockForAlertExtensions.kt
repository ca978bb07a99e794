package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.StockForAlert
import jp.ne.alravel.sasanqua.models.StockPrice

/**
 * Null fields stay null; exchange is stored as its rawValue rather than the enum.
 */
fun StockForAlert.toStockPrice() = StockPrice(
    currentPrice = this.currentPrice?.let { it.toBigDecimal() },
    priceChange = this.priceChange?.let { it.toBigDecimal() },
    priceChangeRatio = this.priceChangeRatio?.let { it.toBigDecimal() },
    exchange = this.exchange?.let { it.rawValue },
    currentPriceTime = this.currentPriceTime,
    code = this.code
)
