package jp.ne.alravel.sasanqua.messaging

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.firebase.messaging.RemoteMessage
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.fcm.ProjectFcmMessagingService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The ways into the app that are not its own screens: a push message and its tap, a link, sign-in after either. */
object EntryPoints {

    /** Delivers [data] as a push message through the app's messaging service and returns what tapping its notification starts. */
    fun tapPush(data: Map<String, String>, title: String = "お知らせ"): Intent {
        val service = Robolectric.buildService(ProjectFcmMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(data, RemoteMessage.Notification(title, null)))
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single { shadowOf(it).contentTitle == title }
        return shadowOf(notification.contentIntent).savedIntent
    }

    /** Starts the app as the tap or link [intent] does (the launcher hands over to MainActivity) and signs in. */
    fun startAndSignIn(intent: Intent? = null): MainActivity {
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver(intent))
        AppSignIn.signIn(activity)
        return activity
    }

    /** Waits for a screen of the class named [simpleName] to be shown and returns it. */
    fun awaitScreen(activity: MainActivity, simpleName: String): Fragment {
        var screen: Fragment? = null
        check(AppLauncher.idleUntil {
            screen = AppLauncher.shownFragments(activity.supportFragmentManager).firstOrNull { it.javaClass.simpleName == simpleName && it.isResumed }
            screen != null
        }) { "$simpleName was not shown; shown: " + AppLauncher.shownFragments(activity.supportFragmentManager).map { it.javaClass.simpleName } }
        return screen!!
    }

    /** The texts [screen] shows, once its views are laid out. */
    fun texts(screen: Fragment): List<String> =
        AppSignIn.views(screen.requireView()).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }
}
