package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * After the first login the home screen shows, in turn, the choice of the
 * login method, the customer card to confirm, the margin-account guide and the announcement to
 * pop up; the customer card confirmed as "nothing to update" is recorded by the server, the others
 * are closed with the device's Back, which goes on to the next as their close buttons do.
 */
@RunWith(RobolectricTestRunner::class)
class PostLoginModalsTest {

    @Test
    fun theModalsAfterTheFirstLoginAreShownInTurn() {
        val server = AppLauncher.startServer()
        val account = server.brokerage.accounts.first { it.loginId == "sample01" }
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)

        val shownInTurn = mutableListOf<String>()
        val announcementTitle = "システムメンテナンスのお知らせ"
        var announcementShown = false
        while (PostLoginModals.state(activity) != HomeInitializeNoticeState.COMPLETED) {
            assertTrue("the sequence stopped at ${PostLoginModals.state(activity)}",
                AppLauncher.idleUntil { PostLoginModals.shown(activity) != null || PostLoginModals.state(activity) == HomeInitializeNoticeState.COMPLETED })
            val modal = PostLoginModals.shown(activity) ?: break
            if (shownInTurn.lastOrNull() != modal.javaClass.simpleName) shownInTurn += modal.javaClass.simpleName
            if (modal.javaClass.simpleName == "AuthSettingFragment") {
                assertTrue(MarketScreens.awaitText(modal.requireView(), activity.getString(R.string.home_auth_setting_title)))
            }
            if (modal.javaClass.simpleName == "AnnouncementModalFragment") {
                announcementShown = announcementShown || MarketScreens.awaitText(modal.requireView(), announcementTitle)
            }
            if (modal.javaClass.simpleName == "CustomerCardFragment") {
                // The eight kinds of investment experience, each under its title: no untitled row for another instrument.
                val experience = { AppSignIn.views(modal.requireView()).count { it is TextView && it.isShown && it.text.toString() in listOf("経験あり", "経験なし") } }
                assertTrue(AppLauncher.idleUntil { experience() >= 8 })
                assertEquals(8, experience())
                PostLoginModals.close(activity, modal)
            } else PostLoginModals.back(activity)
        }

        assertEquals(
            listOf("AuthSettingFragment", "CustomerCardFragment", "MarginOpenAfterFragment", "AnnouncementModalFragment"),
            shownInTurn
        )
        assertTrue(announcementShown)
        // "Nothing to update" was sent for the customer card.
        assertFalse(account.customerCardNeedsCheck)
    }

    /**
     * The modals after a link: signing in from the asset link shows the stock holdings, which closes
     * every modal, the login-method choice among them; back on the home screen the sequence goes on
     * with the next modal.
     */
    @Test
    fun theModalsGoOnAfterALinkClosesTheLoginMethodChoice() {
        AppLauncher.startServer()
        val activity = EntryPoints.startAndSignIn(Intent(Intent.ACTION_VIEW, Uri.parse("https://securitiesapp.link.example/asset")).addCategory(Intent.CATEGORY_BROWSABLE))
        EntryPoints.awaitScreen(activity, "CyveTraFragment")
        // The shared tap guard drops a tap that comes soon after the last one.
        Thread.sleep(600)
        MarketScreens.tap(activity.findViewById(R.id.lg_bottom_tab_bar)!!, activity.getString(R.string.tab_title_home))

        assertTrue("the sequence stopped at ${PostLoginModals.state(activity)}",
            AppLauncher.idleUntil { PostLoginModals.shown(activity)?.javaClass?.simpleName == "CustomerCardFragment" })
        PostLoginModals.closeAll(activity)
    }
}
