/*
 * Packages a receipt order's code, market, amount and general contract as a lambda that writes
 * them into a TrackingParams once a caller invokes it.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * Only amount is written as an Int; the Context argument is unused.
 */
class ReceiptOrderTracking(
    private val code: String,
    private val market: String,
    private val amount: Int,
    private val generalContract: String
) {
    // Writes this event's parameters into the tracking payload.
    val params: TrackingParams.(Context) -> Unit = {
        putString("code", code)
        putString("market", market)
        putInt("amount", amount)
        putString("general_contract", generalContract)
    }
}
