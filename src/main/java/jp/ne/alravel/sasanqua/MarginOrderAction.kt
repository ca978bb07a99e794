/*
 * Captures the seven values of a margin order and copies them into TrackingParams when invoked;
 * because every field is a val, one instance keeps reporting the same order.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class MarginOrderAction(private val buySell: String,
                        private val code: String,
                        private val market: String,
                        private val type: String,
                        private val amount: Int,
                        private val price: String,
                        private val generalContract: String) : (TrackingParams, Context) -> Unit {

    /**
     * Only amount goes through putInt; price is kept as a String, so a value such as "1,500" is
     * passed on exactly as given, with no parsing here.
     */
    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("buy_sell", buySell)
        p1.putString("code", code)
        p1.putString("market", market)
        p1.putString("type", type)
        p1.putInt("amount", amount)
        p1.putString("price", price)
        p1.putString("general_contract", generalContract)
    }
}
