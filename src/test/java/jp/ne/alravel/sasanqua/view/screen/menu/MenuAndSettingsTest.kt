package jp.ne.alravel.sasanqua.view.screen.menu

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.view.screen.login.LoginScreens
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.prelogin.PreLoginFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.extensions.ModalPresentationStyle
import standin.server.Account
import java.net.URL
import java.time.Duration

/**
 * The side menu (who is signed in, its shortcuts), the settings it opens
 * (the announcement push switch is saved on the server; the license list), and logging out from
 * it back to the pre-login screen; the online service (by single sign-on) and the outside and help links it opens.
 */
@RunWith(RobolectricTestRunner::class)
class MenuAndSettingsTest {

    private lateinit var account: Account

    /** Signs in and opens the side menu as the home screen's menu button does. */
    private fun openMenu(): Pair<MainActivity, View> {
        val server = AppLauncher.startServer()
        account = server.brokerage.accounts.first { it.loginId == "sample01" }
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        activity.router.showModal("modal/menu", mapOf("naviBarHeight" to 0), ModalPresentationStyle.OVER_FULL_SCREEN)
        val menu = EntryPoints.awaitScreen(activity, "MenuFragment").requireView()
        settle()
        return activity to menu
    }

    /** Moves the main looper's clock on, so the menu's slide animations finish. */
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    @Test
    fun theMenuShowsTheAccountAndItsShortcuts() {
        val (activity, menu) = openMenu()
        assertTrue(MarketScreens.awaitText(menu, account.branchCode))
        assertTrue(MarketScreens.awaitText(menu, account.accountNo))
        for (label in listOf(R.string.menu_button_news, R.string.menu_button_setting, R.string.menu_button_help, R.string.menu_logout)) {
            assertTrue(MarketScreens.awaitText(menu, activity.getString(label)))
        }
    }

    @Test
    fun turningAnnouncementPushOffInTheSettingsIsSavedOnTheServer() {
        val (activity, menu) = openMenu()
        MarketScreens.tap(menu, activity.getString(R.string.menu_button_setting))
        settle()
        val settings = EntryPoints.awaitScreen(activity, "SettingFragment").requireView()
        val label = activity.getString(R.string.setting_label_announcement)
        assertTrue(MarketScreens.awaitText(settings, label))
        val row = AppSignIn.views(settings).filterIsInstance<TextView>().first { it.text.toString() == label }.parent as ViewGroup
        val switch = AppSignIn.views(row).filterIsInstance<SwitchCompat>().first()
        // The switch shows the server's setting: announcements are pushed.
        assertTrue(AppLauncher.idleUntil { switch.isChecked })
        switch.performClick()
        assertTrue(AppLauncher.idleUntil { !account.announcementPush })
    }

    @Test
    fun theSettingsOpenTheLicenseList() {
        val (activity, menu) = openMenu()
        MarketScreens.tap(menu, activity.getString(R.string.menu_button_setting))
        settle()
        val settings = EntryPoints.awaitScreen(activity, "SettingFragment").requireView()
        MarketScreens.tap(settings, activity.getString(R.string.setting_label_license))
        EntryPoints.awaitScreen(activity, "LicenseFragment")
    }

    @Test
    fun loggingOutReturnsToThePreLoginScreen() {
        val (activity, menu) = openMenu()
        MarketScreens.tap(menu, activity.getString(R.string.menu_logout))
        settle()
        assertTrue(AppLauncher.idleUntil { AppSignIn.shown<PreLoginFragment>(activity) != null })
    }

    @Test
    fun theMenuOpensTheOnlineServiceAndTheOtherLinks() {
        val (activity, menu) = openMenu()
        MarketScreens.tap(menu, activity.getString(R.string.menu_label_onlineService))
        val top = opened(activity) { it.path == "/ols/OLS_TOP" }
        // The page opened is the online service's top, as the browser reads it.
        assertTrue(URL(top.toString()).readText().contains("<h1>オンラインサービス トップ</h1>"))
        for ((label, url) in listOf(R.string.menu_label_hedge to R.string.URL_NOMURA_HEDGE, R.string.menu_label_servicePolicy to R.string.URL_SERVICE_POLICY)) {
            Thread.sleep(600)
            MarketScreens.tap(menu, activity.getString(label))
            opened(activity) { it.toString() == activity.getString(url) }
        }
        Thread.sleep(600)
        MarketScreens.tap(menu, activity.getString(R.string.menu_label_link))
        // The menu slides away and the link list takes its place.
        val links = EntryPoints.awaitScreen(activity, "LinkListFragment")
        Thread.sleep(600)
        MarketScreens.tap(links.requireView(), activity.getString(R.string.link_label_privacy_policy))
        opened(activity) { it.toString() == activity.getString(R.string.URL_PRIVACY_POLICY) }
        Thread.sleep(600)
        LoginScreens.tapToolbarClose(links)
        Thread.sleep(600)
        activity.router.showModal("modal/menu", mapOf("naviBarHeight" to 0), ModalPresentationStyle.OVER_FULL_SCREEN)
        val again = EntryPoints.awaitScreen(activity, "MenuFragment").requireView()
        settle()
        MarketScreens.tap(again, activity.getString(R.string.menu_button_help))
        val help = EntryPoints.awaitScreen(activity, "HelpFragment").requireView()
        Thread.sleep(600)
        MarketScreens.tap(help, activity.getString(R.string.help_label_faq))
        opened(activity) { it.toString() == activity.getString(R.string.URL_FAQ) }
    }

    /** The address the app opened in the browser: the first view intent since the last look that [matches]. */
    private fun opened(activity: MainActivity, matches: (Uri) -> Boolean): Uri {
        val shadow = shadowOf(activity.application)
        val seen = mutableListOf<Intent>()
        check(AppLauncher.idleUntil {
            generateSequence { shadow.nextStartedActivity ?: shadowOf(activity).nextStartedActivity }.forEach { seen += it }
            seen.any { it.action == Intent.ACTION_VIEW && it.data?.let(matches) == true }
        }) { "not opened; started: ${seen.map { it.data }}" }
        return seen.first { it.action == Intent.ACTION_VIEW && it.data?.let(matches) == true }.data!!
    }
}
