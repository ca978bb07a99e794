/*
 * Holds four order values from construction and writes them into the TrackingParams passed to each
 * invoke.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class ChangeOrderAction(private val tradeType: String,
                        private val code: String,
                        private val market: String,
                        private val changedItem: String) : (TrackingParams, Context) -> Unit {

    /**
     * Writes trade_type, code, market and changed_item, in that order; the fields are vals, so
     * repeated calls write the same values.
     */
    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("trade_type", tradeType)
        p1.putString("code", code)
        p1.putString("market", market)
        p1.putString("changed_item", changedItem)
    }
}
