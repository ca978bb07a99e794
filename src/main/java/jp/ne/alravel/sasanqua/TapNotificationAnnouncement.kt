/*
 * Writes the id given at construction into the passed TrackingParams under the key "id"; the
 * Context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context

import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapNotificationAnnouncement(private val id: String) : (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("id", id)
    }
}
