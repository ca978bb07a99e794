package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch

import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockDetailFragment
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.DomesticStockSearchFragment
import jp.ne.alravel.sasanqua.view.screen.stock.StockScreens
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The domestic keyword search lists matches as the user types; a match opens the detail. */
@RunWith(RobolectricTestRunner::class)
class StockSearchTest {

    @Test
    fun typingACodeListsTheStockAndATapOpensItsDetail() {
        val activity = StockScreens.signedIn()
        // The post-login modals come first; one shown over the search would pause it.
        PostLoginModals.closeAll(activity)
        StockScreens.navigate(activity, "nav/simple_stock_search")
        val search = MarketScreens.await<DomesticStockSearchFragment>(activity).requireView()
        StockScreens.type(search, "7203")
        assertTrue(MarketScreens.awaitText(search, "はやて自動車"))
        assertFalse(MarketScreens.texts(search).any { "ほしぞら電子" in it })
        // One match: all are listed, and the note under them does not say otherwise.
        assertTrue(MarketScreens.awaitText(search, "If the stock you want is not listed, enter its code or more of its name."))

        // By name as well.
        StockScreens.type(search, "ほしぞら")
        assertTrue(MarketScreens.awaitText(search, "ほしぞら電子"))
        MarketScreens.tap(search, "ほしぞら電子")
        val detail = MarketScreens.await<DomesticStockDetailFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(detail, "6758"))
    }
}
