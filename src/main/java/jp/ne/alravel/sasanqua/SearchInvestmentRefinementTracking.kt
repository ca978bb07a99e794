package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * The flag is sent as the string "true" or "false", never as an int.
 */
class SearchInvestmentRefinementTracking(
    private val isSelectedName: Boolean
) {
    // Writes this event's parameters into the tracking payload.
    val params: TrackingParams.(Context) -> Unit = {
        putString("is_selected_name", isSelectedName.toString())
    }
}
