/*
 * Holds a delivery order's code, market, amount and contract value, and writes them into
 * TrackingParams when invoked.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class DeliveryOrderAction(private val code: String,
                          private val market: String,
                          private val amount: Int,
                          private val generalContract: String) : (TrackingParams, Context) -> Unit {

    /**
     * Only amount goes through putInt, while the other three values go through putString, so a
     * value such as 100 is passed on as an Int.
     */
    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("code", code)
        p1.putString("market", market)
        p1.putInt("amount", amount)
        p1.putString("general_contract", generalContract)
    }
}
