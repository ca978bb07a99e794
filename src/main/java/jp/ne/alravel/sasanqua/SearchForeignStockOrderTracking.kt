/*
 * Carries the selected codes and order status of a foreign stock order search, and stores both as
 * strings in a TrackingParams when params is applied.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class SearchForeignStockOrderTracking(
    private val selectedCodes: String,
    private val orderStatus: String
) {
    // Writes this event's parameters into the tracking payload.
    val params: TrackingParams.(Context) -> Unit = {
        putString("selectedCodes", selectedCodes)
        putString("orderStatus", orderStatus)
    }
}
