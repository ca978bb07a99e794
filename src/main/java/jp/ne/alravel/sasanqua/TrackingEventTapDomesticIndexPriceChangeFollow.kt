/*
 * Keeps a follow type and a price difference from construction and adds both as strings on each
 * invocation; the context is unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventTapDomesticIndexPriceChangeFollow(
    private val followType: String,
    private val priceDifference: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(
        param: TrackingParams,
        context: Context
    ) {
        param.putString("follow_type", followType)
        // The price difference is stored as given, so any number formatting must happen before
        // construction.
        param.putString("price_difference", priceDifference)
    }
}
