package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * Sends one snake_case key, index_type, holding the caller's string without change.
 */
class SaveIndexSettingsTracking(
    private val indexType: String
) {
    // Writes this event's parameters into the tracking payload.
    val params: TrackingParams.(Context) -> Unit = {
        putString("index_type", indexType)
    }
}
