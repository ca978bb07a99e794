/*
 * Handles Firebase Cloud Messaging pushes and token refreshes for the app. Each incoming message
 * goes first to NotificationHelper.composeTradingNotificationIfNeed. Only when that returns false
 * does the service build its own notification, which reopens LauncherActivity and carries the
 * message's data as extras. Dependencies come from the application's Kodein container. Preferences
 * is initialized in onCreate so that onNewToken can store a refreshed token.
 */
package jp.ne.alravel.sasanqua.fcm

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.LauncherActivity
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import jp.ne.alravel.sasanqua.utils.NotificationHelper
import jp.ne.alravel.sasanqua.utils.PreferenceKey
import jp.ne.alravel.sasanqua.utils.Preferences
import jp.ne.alravel.sasanqua.utils.composeTradingNotificationIfNeed
import tuple.Logger

class ProjectFcmMessagingService : FirebaseMessagingService(), KodeinAware {
    companion object {
        /**
         * Tag for each notification this service posts itself; with the message hash as the id, a
         * repeated tag and id replaces the earlier notification instead of adding one.
         */
        private const val FCM_TAG_CONTRACT_NOTIFICATION = "TAG_CONTRACT_NOTIFICATION"
    }

    /**
     * Resolved lazily because applicationContext can only be used once the service is attached;
     * the cast fails if the Application does not implement KodeinAware.
     */
    override val kodein: Kodein by lazy {
        (applicationContext as KodeinAware).kodein
    }
    /**
     * Injected context, used here only to look up the notification color.
     */
    val context: Context by instance()

    override fun onCreate() {
        super.onCreate()
        // Initializes the Preferences store that onNewToken later writes to.
        Preferences.init(this)
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            // ヘルパーが処理しなかった通知のみここで表示する
            if (!NotificationHelper.composeTradingNotificationIfNeed(this, remoteMessage)) {
                val intent = Intent(this, LauncherActivity::class.java)
                // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP closes
                // any activities above an existing LauncherActivity instead of stacking another
                // copy.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                // Each data pair becomes a string extra, so the launched activity sees the same
                // keys the push carried.
                remoteMessage.data.forEach { intent.putExtra(it.key, it.value) }
                // Each notification uses its own request code, so its PendingIntent keeps that
                // message's extras.
                val requestCode = remoteMessage.hashCode()
                // Android 12 (S) and later require an explicit mutability flag on a PendingIntent;
                // FLAG_UPDATE_CURRENT makes a matching pending intent take this message's extras.
                val pendingIntent =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.getActivity(
                            this, requestCode, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        )
                    } else {
                        PendingIntent.getActivity(
                            this, requestCode, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    }
                // On Android 8 and later, a notification only shows if a channel with this id
                // exists; the channel is not created in this method.
                val channelId = "contract_notification"
                val notificationBuilder =
                    NotificationCompat.Builder(applicationContext, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        // 通知領域：メッセージのタイトル表示
                        .setContentTitle(remoteMessage.notification?.title)
                        // 通知領域：メッセージの本文表示
                        .setContentText(remoteMessage.notification?.body)
                        .apply {
                            // 通知時刻を表示する
                            setShowWhen(true)
                            .setWhen(System.currentTimeMillis())
                            // タップで通知を消す
                            .setAutoCancel(true)
                            // 通知音・バイブレーション・ライトは既定の設定
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            // 通知時のバイブレーションなどの優先度
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            // 通知の機密性
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setContentIntent(pendingIntent)
                            // 通知の色
                            .setColor(context.getColor(R.color.wh_primary))
                            .setColorized(true)
                        }
                // Get an instance of the Notification manager
                val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Issue the notification.
                manager.notify(FCM_TAG_CONTRACT_NOTIFICATION, remoteMessage.hashCode(), notificationBuilder.build())
            }
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from the helper or from building the notification is
            // logged, and the message then produces no notification.
            Logger.error("FCM", "parseFcmNotification failed.", e)
        }
    }

    override fun onNewToken(fcmToken: String) {
        super.onNewToken(fcmToken)

        // Stores the refreshed token under KP_FCM_TOKEN; this relies on Preferences.init in
        // onCreate having run first.
        Preferences.save(PreferenceKey.KP_FCM_TOKEN, fcmToken)
        Logger.debug("FCM", "onTokenRefresh success. token='$fcmToken'")
    }
}
