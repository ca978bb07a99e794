/*
 * Reports a search that records whether a code was selected and which account type was used,
 * writing both as strings into a TrackingParams.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * isSelectedCode is passed through toString, so the payload holds "true" or "false" as text rather
 * than a boolean.
 */
class SearchCyveTraTracking(
    private val isSelectedCode: Boolean,
    private val accountType: String
) {
    // Writes this event's parameters into the tracking payload.
    val params: TrackingParams.(Context) -> Unit = {
        putString("isSelectedCode", isSelectedCode.toString())
        putString("account_type", accountType)
    }
}
