package jp.ne.alravel.sasanqua.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.LauncherActivity
import jp.ne.alravel.sasanqua.enums.NotificationType

/**
 * The channel of each push type (see NotificationInitializer). Messages of no known type are shown
 * by the messaging service on the execution channel.
 */
private val channelOfType = mapOf(
    NotificationType.CONTRACT to "contract_notification",
    NotificationType.PRICE_ALERT to "price_alert",
    NotificationType.ONLINE_PLUS to "online_plus",
    NotificationType.FOLLOW to "follow",
    NotificationType.ANNOUNCEMENT to "announcement"
)

/**
 * Shows a push message whose type has a channel of its own on that channel; tapping it opens
 * LauncherActivity with the message's data as extras. Returns false, showing nothing, for the
 * other messages.
 */
fun NotificationHelper.composeTradingNotificationIfNeed(context: Context, remoteMessage: RemoteMessage): Boolean {
    val type = NotificationType.fromValue(remoteMessage.data["notificationType"]) ?: return false
    val channelId = channelOfType[type] ?: return false
    val intent = Intent(context, LauncherActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    remoteMessage.data.forEach { intent.putExtra(it.key, it.value) }
    // Each message has its own request code, so each notification keeps its own data.
    val pendingIntent = PendingIntent.getActivity(
        context, remoteMessage.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val notification = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(remoteMessage.notification?.title)
        .setContentText(remoteMessage.notification?.body)
        .setShowWhen(true)
        .setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setContentIntent(pendingIntent)
        .setColor(context.getColor(R.color.wh_primary))
        .build()
    getNotificationManager(context).notify(channelId, remoteMessage.hashCode(), notification)
    return true
}
