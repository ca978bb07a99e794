package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * The Boolean is sent as "true" or "false" under the snake_case key is_selected_code, not
 * camelCase isSelectedCode.
 */
class SearchForeignStockRefinementTracking(
    private val isSelectedCode: Boolean
) {
    // Writes this event's parameters into the tracking payload.
    val params: TrackingParams.(Context) -> Unit = {
        putString("is_selected_code", isSelectedCode.toString())
    }
}
