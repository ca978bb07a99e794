/*
 * Drives ProjectFcmMessagingService directly through onMessageReceived and reads what it posted
 * from Robolectric's NotificationManager shadow: each message's channel, title and text, and the
 * PendingIntent it keeps. A tap is followed by taking the saved Intent out of that PendingIntent
 * and passing it to AppLauncher.launcherHandOver, which must turn it into a MainActivity intent
 * that still carries the message data as string extras. The token test instead starts the server,
 * signs in and waits until the matching account there lists the device's FirebaseMessaging token.
 */
package jp.ne.alravel.sasanqua.fcm

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.LauncherActivity
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message arrives through the messaging service and is shown, its tap starts the app with the payload, and the push token is registered at start-up. */
@RunWith(RobolectricTestRunner::class)
class ProjectFcmMessagingServiceTest {

    @Test
    fun aPushIsShownOnItsChannelAndItsTapHandsThePayloadToTheApp() {
        // Built and created through Robolectric so the service has a context from which to reach
        // the notification manager.
        val service = Robolectric.buildService(ProjectFcmMessagingService::class.java).create().get()
        val contract = mapOf("notificationType" to "CONTRACT", "tradeType" to "STOCK_ORDER", "orderAcceptNo" to "A0001")
        service.onMessageReceived(RemoteMessage(contract, RemoteMessage.Notification("約定しました", "トヨタ自動車 100株")))
        val manager = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Taken while only one notification exists, so single() picks the execution notification
        // before the other two are posted.
        val tap = shadowOf(manager.allNotifications.single().contentIntent).savedIntent
        service.onMessageReceived(
            RemoteMessage(mapOf("notificationType" to "PRICE_ALERT", "code" to "7203"), RemoteMessage.Notification("株価通知", "7203"))
        )
        // A payload the app can't read is still shown, on the execution channel.
        service.onMessageReceived(RemoteMessage(mapOf("notificationType" to "UNKNOWN"), RemoteMessage.Notification("お知らせ", null)))

        val notifications = manager.allNotifications
        val byChannel = notifications.groupBy { it.channelId }
        // Three messages give only two channel IDs.
        assertEquals(setOf("contract_notification", "price_alert"), byChannel.keys)
        // The CONTRACT message and the UNKNOWN one share contract_notification; PRICE_ALERT is the
        // third.
        assertEquals(2, byChannel.getValue("contract_notification").size)
        // The two on the shared channel are told apart by their title.
        val executed = byChannel.getValue("contract_notification").single { shadowOf(it).contentTitle == "約定しました" }
        assertEquals("トヨタ自動車 100株", shadowOf(executed).contentText)

        // Tapping the execution notification starts the launcher with the message's data, which it hands on.
        assertEquals(LauncherActivity::class.java.name, tap.component?.className)
        // The server is started only now; the service part above ran without it.
        AppLauncher.startServer()
        val handOver = AppLauncher.launcherHandOver(tap)
        assertEquals(MainActivity::class.java.name, handOver.component?.className)
        // Every key of the original data map must come back as a string extra of the hand-over,
        // not just notificationType.
        contract.forEach { (key, value) -> assertEquals(value, handOver.getStringExtra(key)) }
        // The price alert's tap carries its own code, not the execution message's data.
        assertEquals("7203", shadowOf(byChannel.getValue("price_alert").single().contentIntent).savedIntent.getStringExtra("code"))
    }

    @Test
    fun eachPushShownByTheServiceKeepsItsOwnDataForItsTap() {
        val service = Robolectric.buildService(ProjectFcmMessagingService::class.java).create().get()
        // The two messages differ only in messageId and title, so the check below shows whether
        // the earlier tap's data survives the later post.
        service.onMessageReceived(RemoteMessage(mapOf("notificationType" to "UNKNOWN", "messageId" to "M1"), RemoteMessage.Notification("お知らせ1", null)))
        service.onMessageReceived(RemoteMessage(mapOf("notificationType" to "UNKNOWN", "messageId" to "M2"), RemoteMessage.Notification("お知らせ2", null)))

        // The older notification's tap still carries the older message's data.
        val manager = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val older = manager.allNotifications.single { shadowOf(it).contentTitle == "お知らせ1" }
        assertEquals("M1", shadowOf(older.contentIntent).savedIntent.getStringExtra("messageId"))
    }

    @Test
    fun theInstallationsPushTokenIsRegisteredAtStartUp() {
        // startServer returns the server so its brokerage's accounts can be read afterwards.
        val server = AppLauncher.startServer()
        // Runs the whole start-up and sign-in; the token is then expected on the account with
        // loginId sample01.
        EntryPoints.startAndSignIn()

        // token is a Task whose result is read at once; Task.getResult throws if the task has not
        // completed.
        val token = FirebaseMessaging.getInstance().token.result
        val account = server.brokerage.accounts.first { it.loginId == "sample01" }
        // The registration is not in place when startAndSignIn returns, so the test idles until
        // the account's pushTokens contains the token.
        assertTrue(AppLauncher.idleUntil { token in account.pushTokens })
    }
}
