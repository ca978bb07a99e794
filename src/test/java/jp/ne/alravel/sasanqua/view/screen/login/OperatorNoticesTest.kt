package jp.ne.alravel.sasanqua.view.screen.login

import android.os.Looper
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.prelogin.PreLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.extensions.ModalPresentationStyle
import standin.server.MarketData
import standin.server.OperatorNotice
import java.time.Duration

/**
 * At start-up the operator's notices in their display period are shown one by one and
 * each is acknowledged with OK; an emergency notice comes back at the next start, a one-time
 * notice once acknowledged does not, and one past its period is never shown.
 */
@RunWith(RobolectricTestRunner::class)
class OperatorNoticesTest {

    /** OKs each notice the start-up shows until the pre-login screen is reached; the titles in turn. */
    private fun acknowledgeNotices(activity: MainActivity): List<String> {
        val titles = mutableListOf<String>()
        while (true) {
            check(AppLauncher.idleUntil { LoginScreens.alert(activity) != null || AppSignIn.shown<PreLoginFragment>(activity) != null }) {
                "neither a notice nor the pre-login screen was shown"
            }
            val alert = LoginScreens.alert(activity) ?: return titles
            titles += LoginScreens.title(alert) + ": " + LoginScreens.message(alert)
            LoginScreens.ok(alert)
        }
    }

    @Test
    fun noticesAreAcknowledgedAtStartUpAndAOneTimeNoticeOnlyOnce() {
        val server = AppLauncher.startServer()
        val now = MarketData.now()
        server.brokerage.emergencyNotices += OperatorNotice("E01", "システム障害のお知らせ", "一部のお取引がご利用いただけません。", now.minusHours(1), now.plusHours(3))
        server.brokerage.oneTimeNotices += OperatorNotice("O01", "アプリ更新のお知らせ", "お気に入りの並べ替えができるようになりました。", now.minusDays(1), now.plusDays(7))
        server.brokerage.oneTimeNotices += OperatorNotice("O02", "キャンペーン終了のお知らせ", "キャンペーンは終了しました。", now.minusDays(20), now.minusDays(10))
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())

        assertEquals(
            listOf("システム障害のお知らせ: 一部のお取引がご利用いただけません。", "アプリ更新のお知らせ: お気に入りの並べ替えができるようになりました。"),
            acknowledgeNotices(activity)
        )

        // Sign in, then log out from the menu: the app starts over and checks the notices again.
        AppSignIn.signIn(activity)
        PostLoginModals.closeAll(activity)
        Thread.sleep(600)
        activity.router.showModal("modal/menu", mapOf("naviBarHeight" to 0), ModalPresentationStyle.OVER_FULL_SCREEN)
        val menu = EntryPoints.awaitScreen(activity, "MenuFragment").requireView()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        MarketScreens.tap(menu, activity.getString(R.string.menu_logout))

        assertEquals(listOf("システム障害のお知らせ: 一部のお取引がご利用いただけません。"), acknowledgeNotices(activity))
    }
}
