/*
 * Copies a margin-holding search's selections into TrackingParams when it is invoked as a
 * (TrackingParams, Context) function.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventSearchMarginHolding(
    private val isSelectedCode: Boolean,
    private val buySell: String,
    private val generalContactType: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        // The flag is stored as its text form, "true" or "false", because only strings are put
        // into the params.
        trackingParams.putString("isSelectedCode", isSelectedCode.toString())
        trackingParams.putString("buy_sell", buySell)
        trackingParams.putString("general_contact_type", generalContactType)
    }
}
