package jp.ne.alravel.sasanqua.view.screen.nav.searchtop

import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockDetailComponent
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockDetailFragment
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.ForeignStockDetailFragment
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.NavSearchTopFragment
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.browsinghistorylist.BrowsingHistoryListFragment
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign.ForeignNavSearchTopFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.ForeignStockSearchFragment
import jp.ne.alravel.sasanqua.view.screen.stock.StockScreens
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

/**
 * The domestic search top with its rankings, the domestic browsing history,
 * and the foreign search top with its keyword search and history.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTopTest {

    @Test
    fun theSearchTopShowsThePriceRankingsAndARowOpensTheDetail() {
        val activity = StockScreens.signedIn()
        activity.router.showModal("modal/search_top_modal")
        val top = MarketScreens.await<NavSearchTopFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(top, activity.getString(R.string.search_top_ranking_value_up)))
        assertTrue(StockScreens.showsAnyStock(top))
        assertTrue(MarketScreens.awaitText(top, activity.getString(R.string.search_top_search_shareholder_perks)))

        // A ranking row opens that stock's detail.
        MarketScreens.tap(top, MarketScreens.texts(top).first { t -> standin.server.MarketData.stocks.any { it.shortName == t } })
        MarketScreens.await<DomesticStockDetailFragment>(activity)
    }

    @Test
    fun aViewedStockIsInTheBrowsingHistory() {
        val server = AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        // Viewing a detail records the visit, whether it was opened by its code alone, as a link
        // does (the detail then looks up the stock's main market first), or with its market, as a
        // stock tap does, here with the main market answering after the detail.
        var mainMarketAnswer = CountDownLatch(0)
        for (params in listOf(mapOf("code" to "7203"), mapOf("code" to "6758", "exchange" to ExchangeType.TSE))) {
            activity.router.showModal("modal/domestic_stock_detail", params)
            val detail = MarketScreens.await<DomesticStockDetailFragment>(activity)
            val stockInfo = detail.kodein.direct.instance<DomesticStockDetailComponent>().stockInfo()
            assertTrue(AppLauncher.idleUntil { stockInfo.stockResult.value?.value != null })
            mainMarketAnswer.countDown()
            assertTrue(AppLauncher.idleUntil { stockInfo.priorityExchange().value?.value != null })
            activity.onBackPressedDispatcher.onBackPressed()
            mainMarketAnswer = CountDownLatch(1)
            server.beforeAnswer = { if (it.path.endsWith("/priorityMarket")) mainMarketAnswer.await(20, TimeUnit.SECONDS) }
        }
        StockScreens.navigate(activity, "nav/browsing_history_list")
        val history = MarketScreens.await<BrowsingHistoryListFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(history, "はやて自動車"))
        assertTrue(MarketScreens.awaitText(history, "ほしぞら電子"))
    }

    @Test
    fun theForeignSearchFindsAStockByKeywordAndOpensItsDetail() {
        val activity = StockScreens.signedIn()
        // The post-login modals come first; the shared tap guard then wants a pause.
        PostLoginModals.closeAll(activity)
        Thread.sleep(600)
        activity.router.showModal("modal/foreign_search_top_modal")
        val top = MarketScreens.await<ForeignNavSearchTopFragment>(activity).requireView()
        StockScreens.tapSearchBar(top)
        val search = MarketScreens.await<ForeignStockSearchFragment>(activity).requireView()
        StockScreens.type(search, "NOVA")
        assertTrue(MarketScreens.awaitText(search, "ノヴァ・システムズ"))
        MarketScreens.tap(search, "ノヴァ・システムズ")
        val detail = MarketScreens.await<ForeignStockDetailFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(detail, "NOVA"))
        // The toolbar's back arrow steps back one page of the search's own pages (the device's
        // back button pops the activity's back stack, which holds the whole search as one modal).
        tapBackArrow(activity)
        MarketScreens.await<ForeignStockSearchFragment>(activity)
        tapBackArrow(activity)
        // Back at the foreign search top, the visited stock heads the history.
        val topAgain = MarketScreens.await<ForeignNavSearchTopFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(topAgain, "ノヴァ・システムズ"))
    }

    /** Taps the back arrow of the toolbar shown. */
    private fun tapBackArrow(activity: MainActivity) {
        // The arrow takes guarded taps.
        Thread.sleep(600)
        val toolbar = AppSignIn.views(activity.window.decorView).filterIsInstance<Toolbar>().first { it.isShown && it.navigationIcon != null }
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().first().performClick()
        AppLauncher.idleUntil(500) { false }
    }
}
