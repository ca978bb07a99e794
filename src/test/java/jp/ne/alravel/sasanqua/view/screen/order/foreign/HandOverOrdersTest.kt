/*
 * Drives the app from the trade tab's menu to a page on the server. tradeMenu signs in, opens the
 * menu and picks a segment by index. tapMenu then presses one button, and the test walks the app's
 * own screens. opened() drains the intents started by the application and the activity until a
 * view intent reaches /ols/<page>. assertPage then fetches that URL from the server and checks its
 * h1 heading. So the order is always tradeMenu, tapMenu, the app's screens, opened and then
 * assertPage.
 */
package jp.ne.alravel.sasanqua.view.screen.order.foreign

import android.content.Intent
import android.net.Uri
import android.view.View
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.ForeignStockHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.InvestmentHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.order.foreigndetail.ForeignAssetOrderInquiryDetailFragment
import jp.ne.alravel.sasanqua.view.screen.asset.order.modal.AssetOrderInquiryModalFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderActionFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.SelectDomesticInvestmentInquiryActionModalFragment
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign.ForeignNavSearchTopFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.ForeignStockSearchFragment
import jp.ne.alravel.sasanqua.view.screen.stock.StockScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.views.select.SegmentPresenter
import java.net.URL

/**
 * The orders the app hands over to the online service. The trade menu's foreign stock
 * and fund pages lead to the app's own checks and pickers, then a single sign-on opens the online
 * service's page for the order (the stand-in server answers a page per destination).
 * sample01 holds NOVA and QBIT (an open QBIT order) and the funds 0131103C and 0331418A (each with an open sell order).
 */
@RunWith(RobolectricTestRunner::class)
class HandOverOrdersTest {

    @Test
    fun buyingAForeignStockFromTheSearchOpensTheOnlineBuyPage() {
        // FOREIGN is an index into the segment picker's clickable items, so 1 takes the second of
        // them.
        val activity = tradeMenu(FOREIGN)
        tapMenu(activity, R.string.general_order_action_button_domestic_stock_buy)
        val top = MarketScreens.await<ForeignNavSearchTopFragment>(activity).requireView()
        StockScreens.tapSearchBar(top)
        val search = MarketScreens.await<ForeignStockSearchFragment>(activity).requireView()
        StockScreens.type(search, "NOVA")
        MarketScreens.tap(search, "ノヴァ・システムズ")
        val url = opened(activity, "foreignbuyorder")
        // The buy page gets the stock as its "code" query parameter.
        assertEquals("NOVA", url.getQueryParameter("code"))
        assertPage(url, "外国株式 買注文")
    }

    @Test
    fun sellingAForeignStockPicksAHoldingThenOpensTheOnlineSellPage() {
        val activity = tradeMenu(FOREIGN)
        tapMenu(activity, R.string.general_order_action_button__domestic_stock_sell)
        val holdings = MarketScreens.await<ForeignStockHoldingFragment>(activity).requireView()
        MarketScreens.tap(holdings, "ノヴァ・システムズ")
        val url = opened(activity, "foreignsellorder")
        // Only the presence of NOVA anywhere in the URL is checked, not which part of the URL
        // carries it.
        assertTrue(url.toString().contains("NOVA"))
        assertPage(url, "外国株式 売注文")
    }

    @Test
    fun cancellingAForeignOrderOpensTheOnlineCancelPage() {
        val activity = tradeMenu(FOREIGN)
        tapMenu(activity, R.string.general_order_action_button_inquiry_cancel)
        val inquiry = MarketScreens.await<AssetOrderInquiryModalFragment>(activity).requireView()
        // The open order is the QBIT one.
        MarketScreens.tap(inquiry, "キュービット・コンピューティング")
        val detail = MarketScreens.await<ForeignAssetOrderInquiryDetailFragment>(activity).requireView()
        // The order's last valid day is titled as the domestic detail titles it.
        assertTrue(MarketScreens.awaitText(detail, activity.getString(R.string.stock_order_label_expired)))
        Thread.sleep(600)
        MarketScreens.tap(detail, activity.getString(R.string.foreign_asset_order_detail_label_cancel))
        val url = opened(activity, "cancelforeignstockorder")
        // The URL must contain G5671 somewhere; its exact place is not checked.
        assertTrue(url.toString().contains("G5671"))
        assertPage(url, "外国株式 注文取消")
    }

    @Test
    fun buyingAFundOpensTheOnlineFundSearch() {
        val activity = tradeMenu(FUNDS)
        tapMenu(activity, R.string.general_order_action_button_domestic_investments_buy)
        // A fund buy has no picker in the app: the menu button leads straight to the search page.
        assertPage(opened(activity, "investmentsearch"), "投資信託 銘柄検索")
    }

    @Test
    fun sellingAFundPicksAHoldingThenOpensTheOnlineSellPage() {
        val activity = tradeMenu(FUNDS)
        tapMenu(activity, R.string.general_order_action_button_domestic_investments_sell)
        val holdings = MarketScreens.await<InvestmentHoldingFragment>(activity).requireView()
        MarketScreens.tap(holdings, "さざんか日本株インデックス・ファンド")
        val url = opened(activity, "investmentsellorder")
        // The URL carries the code of the fund whose holding row was tapped.
        assertTrue(url.toString().contains("0131103C"))
        assertPage(url, "投資信託 解約")
    }

    @Test
    fun cancellingAFundOrderOpensTheOnlineCancelPage() {
        val activity = tradeMenu(FUNDS)
        tapMenu(activity, R.string.general_order_action_button_inquiry_cancel)
        val inquiry = MarketScreens.await<AssetOrderInquiryModalFragment>(activity).requireView()
        // The first fund's open sell order.
        MarketScreens.tap(inquiry, "さざんか日本株インデックス・ファンド")
        val action = MarketScreens.await<SelectDomesticInvestmentInquiryActionModalFragment>(activity).requireView()
        Thread.sleep(600)
        MarketScreens.tap(action, activity.getString(R.string.investment_card_modal_button_cancel))
        val url = opened(activity, "cancelinvestmentorder")
        assertTrue(url.toString().contains("F56702"))
        assertPage(url, "投資信託 注文取消")
    }

    // ------------------------------------------------------------------ steps

    /** Signs in as sample01, closes the post-login modals, opens the trade tab's menu and its page [segment]. */
    private fun tradeMenu(segment: Int): MainActivity {
        // The server is started first; the activity and the sign-in come after it.
        AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        PostLoginModals.closeAll(activity)
        Thread.sleep(600)
        // The !! fails the test at once if the bottom tab bar is missing.
        MarketScreens.tap(activity.findViewById<View>(R.id.lg_bottom_tab_bar)!!, activity.getString(R.string.tab_title_trade))
        val menu = MarketScreens.await<GeneralOrderActionFragment>(activity).requireView()
        Thread.sleep(600)
        // The picker is the first SegmentPresenter found under the menu. Its clickable
        // descendants, excluding itself, are taken in the order views() yields them as the pages.
        // With FUNDS = 2, for example, this taps the third.
        val select = AppSignIn.views(menu).first { it is SegmentPresenter<*> }
        val items = AppSignIn.views(select).filter { it !== select && it.hasOnClickListeners() }
        // This fails with a dump of the picker's views when there are not at least segment + 1
        // pages.
        check(items.size > segment) { "the menu's pages:\n" + AppLauncher.dumpViews(select) }
        items[segment].performClick()
        // The condition is always false, so this idles for the whole 1_000 limit.
        AppLauncher.idleUntil(1_000) { false }
        Thread.sleep(600)
        return activity
    }

    private fun tapMenu(activity: MainActivity, label: Int) {
        val menu = MarketScreens.await<GeneralOrderActionFragment>(activity).requireView()
        MarketScreens.tap(menu, activity.getString(label))
    }

    /** The page the app opened on the online service: the last view intent, to the stand-in's page [page]. */
    private fun opened(activity: MainActivity, page: String): Uri {
        // nextStartedActivity removes each intent it returns. So intents are gathered into seen
        // across polls and none is lost between them.
        val shadow = shadowOf(activity.application)
        val seen = mutableListOf<Intent>()
        check(AppLauncher.idleUntil {
            // The application's queue is read first, then the activity's. The sequence ends at the
            // first null, when both queues are empty.
            generateSequence { shadow.nextStartedActivity ?: shadowOf(activity).nextStartedActivity }.forEach { seen += it }
            // A match needs ACTION_VIEW and a path of exactly /ols/<page>, such as
            // /ols/foreignbuyorder; the query string is ignored.
            seen.any { it.action == Intent.ACTION_VIEW && it.data?.path == "/ols/$page" }
        }) {
            "no /ols/$page was opened; started: ${seen.map { it.data }}; shown: " +
                AppLauncher.shownFragments(activity.supportFragmentManager).map { it.javaClass.simpleName }
        }
        // If several intents match, the most recent one wins.
        return seen.last { it.data?.path == "/ols/$page" }.data!!
    }

    /** Reads the opened page from the stand-in server, as the browser does, and checks its heading. */
    private fun assertPage(url: Uri, heading: String) {
        // This is a real HTTP GET through java.net.URL to the server, on the test's own thread.
        val html = URL(url.toString()).readText()
        // The whole page is the failure message. The heading must appear as <h1>heading</h1>
        // exactly, with no attributes or spaces inside the tags.
        assertTrue(html, html.contains("<h1>$heading</h1>"))
    }

    private companion object {
        /**
         * These values are indexes into the segment picker's clickable items, not resource ids.
         */
        const val FOREIGN = 1
        const val FUNDS = 2
    }
}
