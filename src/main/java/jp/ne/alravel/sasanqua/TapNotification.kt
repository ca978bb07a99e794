/*
 * Writes the notification type given at construction into the passed TrackingParams under the
 * camel-case key "notificationType"; the Context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context

import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapNotification(private val notificationType: String) : (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("notificationType", notificationType)
    }
}
