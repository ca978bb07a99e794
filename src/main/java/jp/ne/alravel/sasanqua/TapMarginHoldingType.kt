/*
 * Writes the margin holding type given at construction into the passed TrackingParams under the
 * key "margin_holding_type"; the Context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context

import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapMarginHoldingType(private val marginHoldingType: String?) : (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        // The value may be null and is passed to putString unchanged.
        params.putString("margin_holding_type", marginHoldingType)
    }
}
