/*
 * Holds a stock's alert data in mutable properties that all default to null, and implements copyTo
 * so another instance can be overwritten in place with this one's values.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType

class StockForAlert(
    var name: String? = null,
    var code: String? = null,
    var currentPrice: String? = null,
    var currentPriceTime: String? = null,
    var exchange: ExchangeType? = null,
    var market: String? = null,
    var isPriorityMarket: Boolean? = null,
    var priceChange: String? = null,
    var priceChangeRatio: String? = null,
    var quotePrices: List<QuotePrice>? = null
): Model, Copyable<StockForAlert> {
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Every property is assigned with no null checks, so a null here clears the target's value;
     * quotePrices is passed by reference, so both instances then share one list.
     */
    override fun copyTo(model: StockForAlert) {
        model.name = name
        model.code = code
        model.currentPrice = currentPrice
        model.currentPriceTime = currentPriceTime
        model.exchange = exchange
        model.market = market
        model.isPriorityMarket = isPriorityMarket
        model.priceChange = priceChange
        model.priceChangeRatio = priceChangeRatio
        model.quotePrices = quotePrices
    }
}
