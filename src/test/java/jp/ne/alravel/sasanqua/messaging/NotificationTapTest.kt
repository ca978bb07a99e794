/*
 * Each test builds a notification tap with EntryPoints.tapPush and starts MainActivity from the
 * launcher's hand-over of it. It then waits for the screen the payload names and reads that
 * screen's texts or dialogs once the server's data has arrived. The execution test first places
 * two buy orders on the server's brokerage, so the orderAcceptNo it sends exists there. The
 * price-alert tests use one code the market data knows and one it does not, and the announcement
 * test takes its notice from MarketData.
 */
package jp.ne.alravel.sasanqua.messaging

import android.app.AlertDialog
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.view.screen.prelogin.PreLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.MarketData
import standin.server.OrderEntry
import standin.server.OrderRoutes

/**
 * Tapping a push notification starts the app logged out; the message it carries
 * waits until the user has signed in, then opens its screen with the server's data (an online
 * service page opens at once).
 */
@RunWith(RobolectricTestRunner::class)
class NotificationTapTest {

    @Test
    fun anExecutionNotificationOpensTheOrderDetail() {
        val server = AppLauncher.startServer()
        val brokerage = server.brokerage
        val account = brokerage.accounts.first { it.loginId == "sample01" }
        // Two different stocks, so the detail can be checked both for the right one's name and for
        // the absence of the other's.
        val (stock, later) = listOf(MarketData.stock("7203")!!, MarketData.stock("2502")!!)
        // Both orders go through the same route with an orderAmount of 100, STOCK_ORDER_BUY and
        // PROTECT; only the stock differs.
        val (order, laterOrder) = listOf(stock, later).map {
            brokerage.place(account, OrderRoutes.newOrder(brokerage, account, OrderEntry.parse(it, mapOf("orderAmount" to "100")), "STOCK_ORDER_BUY", "PROTECT"))
        }

        // Only this first tap's intent is kept; the second tapPush's return value is dropped.
        val tap = EntryPoints.tapPush(
            mapOf("notificationType" to "CONTRACT", "tradeType" to "STOCK_ORDER", "orderAcceptNo" to order.orderAcceptNo), "約定のお知らせ"
        )
        // A later execution's notification leaves the earlier one's tap on its own order.
        EntryPoints.tapPush(mapOf("notificationType" to "CONTRACT", "tradeType" to "STOCK_ORDER", "orderAcceptNo" to laterOrder.orderAcceptNo), "約定のお知らせ 2")
        val activity = EntryPoints.startAndSignIn(tap)

        // awaitScreen matches by simple class name and requires the screen to be resumed, so the
        // fragment class need not be imported.
        val detail = EntryPoints.awaitScreen(activity, "AssetOrderInquiryDetailFragment")
        // The stock may be shown by its full or its short name, so either counts; idleUntil waits
        // for the server's response to fill the texts.
        assertTrue(AppLauncher.idleUntil { EntryPoints.texts(detail).any { stock.name in it || stock.shortName in it } })
        // Checked after the wait, once the data has loaded: nothing of the later order's stock may
        // appear.
        assertTrue(EntryPoints.texts(detail).none { later.shortName in it })
    }

    @Test
    fun aPriceAlertNotificationOpensTheStocksDetail() {
        AppLauncher.startServer()
        val tap = EntryPoints.tapPush(
            mapOf("notificationType" to "PRICE_ALERT", "code" to "7203", "exchange" to "TSE", "shortName" to "はやて自動車"), "株価通知"
        )
        val activity = EntryPoints.startAndSignIn(tap)

        val detail = EntryPoints.awaitScreen(activity, "DomesticStockDetailFragment")
        // The shortName sent in the payload is the text that must appear on the detail.
        assertTrue(AppLauncher.idleUntil { EntryPoints.texts(detail).any { "はやて自動車" in it } })
    }

    @Test
    fun aPriceAlertNotificationForAnUnknownCodeSaysSoOnce() {
        AppLauncher.startServer()
        // The test's premise is that code 9999 is unknown to the market data, so the server's
        // answers for it fail.
        val tap = EntryPoints.tapPush(mapOf("notificationType" to "PRICE_ALERT", "code" to "9999", "exchange" to "TSE", "shortName" to "なぞ"), "株価通知")
        val activity = EntryPoints.startAndSignIn(tap)

        EntryPoints.awaitScreen(activity, "DomesticStockDetailFragment")
        // Each of the detail's requests fails alike; one dialog says why.
        AppLauncher.idleUntil(5_000) { false }
        // Only the AlertDialogs of DialogFragments that are still showing are collected, so a
        // dismissed dialog does not count.
        val alerts = AppLauncher.shownFragments(activity.supportFragmentManager).mapNotNull { ((it as? DialogFragment)?.dialog as? AlertDialog)?.takeIf { a -> a.isShowing } }
        // Exactly one message is expected: a second dialog for another failed request would fail
        // the test.
        assertEquals(listOf("The stock could not be found."), alerts.map { it.findViewById<TextView>(android.R.id.message)?.text.toString() })
    }

    @Test
    fun anAnnouncementNotificationWaitsForTheSignInThenOpensTheAnnouncement() {
        AppLauncher.startServer()
        // Taking the notice from MarketData means the id sent is one the server knows.
        val notice = MarketData.notices.first { it.category.startsWith("APP_") }
        val tap = EntryPoints.tapPush(mapOf("notificationType" to "ANNOUNCEMENT", "announcementId" to notice.id), "お知らせ")
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver(tap))

        // Logged out, the pre-login screen shows and the announcement waits.
        assertTrue(AppLauncher.idleUntil { AppSignIn.shown<PreLoginFragment>(activity) != null })
        // Checked right after the pre-login screen shows: no announcement screen yet.
        assertTrue(AppLauncher.shownFragments(activity.supportFragmentManager).none { it.javaClass.simpleName == "AnnouncementDetailFragment" })
        AppSignIn.signIn(activity)
        val detail = EntryPoints.awaitScreen(activity, "AnnouncementDetailFragment")
        // The notice's title must appear once the detail has loaded its data.
        assertTrue(AppLauncher.idleUntil { EntryPoints.texts(detail).any { notice.title in it } })
    }

    @Test
    fun anOnlineServiceNotificationOpensItsPageWithoutWaitingForTheSignIn() {
        AppLauncher.startServer()
        val page = "https://example.com/online/letter"
        val tap = EntryPoints.tapPush(mapOf("notificationType" to "ONLINE_PLUS", "kind" to "LETTER", "redirectUrl" to page), "書面のお知らせ")
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver(tap))

        // The notification permission is asked for first (API 33+); the page opens after it.
        assertTrue(AppLauncher.idleUntil { generateSequence { shadowOf(activity).nextStartedActivity }.any { it.data == Uri.parse(page) } })
        // The pre-login screen is still shown, so the page opened without any sign-in.
        assertTrue(AppSignIn.shown<PreLoginFragment>(activity) != null)
    }
}
