/*
 * Captures the details of a domestic stock order and hands them to tracking as a lambda that runs
 * against a TrackingParams receiver.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * The Context argument of params is never read; amount goes in through putInt, and every other
 * field goes in as a string.
 */
class OrderDomesticStockTracking(
    private val buySell: String,
    private val code: String,
    private val market: String,
    private val type: String,
    private val amount: Int,
    private val price: String
) {
    // Writes this event's parameters into the tracking payload.
    val params: TrackingParams.(Context) -> Unit = {
        putString("buy_sell", buySell)
        putString("code", code)
        putString("market", market)
        putString("type", type)
        putInt("amount", amount)
        putString("price", price)
    }
}
