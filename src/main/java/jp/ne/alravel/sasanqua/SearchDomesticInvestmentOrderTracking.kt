/*
 * Carries the selected codes and order status of a domestic investment order search, and writes
 * both as strings into a TrackingParams when params runs.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class SearchDomesticInvestmentOrderTracking(
    private val selectedCodes: String,
    private val orderStatus: String
) {
    // Writes this event's parameters into the tracking payload.
    val params: TrackingParams.(Context) -> Unit = {
        putString("selectedCodes", selectedCodes)
        putString("orderStatus", orderStatus)
    }
}
