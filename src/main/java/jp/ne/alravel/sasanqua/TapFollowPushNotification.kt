/*
 * Records the follow type and the notification type as two string tracking parameters. The context
 * argument is ignored.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapFollowPushNotification(
        private val followType: String,
        private val notificationType: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("follow_type", followType)
        params.putString("notification_type", notificationType)
    }
}
