/*
 * Handles a tapped online-plus notification. It builds a tracking label from
 * NotificationType.ONLINE_PLUS with the receiver's applicationContext and records a tap event,
 * then opens url through the activity. The event is recorded even when activity is null and
 * nothing opens.
 */
package jp.ne.alravel.sasanqua.messaging.util

import androidx.fragment.app.FragmentActivity
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.NotificationType
import jp.ne.alravel.sasanqua.view.utils.toTrackingLabel
import jp.ne.alravel.sasanqua.view.utils.track
import simplex.laguna.ui.extensions.openUrl

fun ShowOnlinePlusMessageReceiver.showOnlinePlus(
    activity: FragmentActivity?,
    url: String
) {

    // トラッキング処理
    val type = NotificationType.ONLINE_PLUS
    val label = type.toTrackingLabel(applicationContext)
    trackingUtil.track(TrackingEvent.tapNotification(label))

    // ブラウザで該当URLを開く
    activity?.openUrl(
        url = url
    )
}
