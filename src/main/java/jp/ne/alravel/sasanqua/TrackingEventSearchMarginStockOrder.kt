/*
 * Writes a margin stock order search's selected codes and order status into TrackingParams when
 * invoked.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventSearchMarginStockOrder(
    private val selectedCodes: String,
    private val orderStatus: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        // Both values are stored as given, with no formatting.
        trackingParams.putString("selectedCodes", selectedCodes)
        trackingParams.putString("orderStatus", orderStatus)
    }
}
