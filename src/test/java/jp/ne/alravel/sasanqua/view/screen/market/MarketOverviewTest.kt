package jp.ne.alravel.sasanqua.view.screen.market

import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.marketoverview.MarketOverviewDetailFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.marketoverview.MarketOverviewListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.MarketData

/**
 * The market tab's market-overview page lists the domestic market commentary, and a
 * commentary opens its full text.
 */
@RunWith(RobolectricTestRunner::class)
class MarketOverviewTest {

    @get:Rule val rxErrors = RxErrors()

    @Test
    fun theOverviewPageListsTheCommentaryAndOpensItsFullText() {
        val activity = MarketScreens.signedIn()
        val pager = MarketScreens.openMarketTab(activity)
        val overviews = MarketScreens.swipeTo<MarketOverviewListFragment>(activity, pager)

        // The first domestic commentary is about the Nikkei average: "<index>は上昇（…）" or "…は下落（…）".
        val nikkei = MarketData.index("N225")!!.shortName
        val list = overviews.requireView()
        assertTrue(MarketScreens.awaitText(list, "${nikkei}は"))
        val title = MarketScreens.texts(list).first { it.startsWith("${nikkei}は") }
        assertTrue(title.contains("上昇") || title.contains("下落"))
        // The type tabs and each commentary's category are named, not shown as their keys.
        assertEquals(listOf<String>(), MarketScreens.texts(list).filter { it.startsWith("enums.") })

        MarketScreens.tap(list, title)
        val detail = MarketScreens.await<MarketOverviewDetailFragment>(activity)
        assertTrue(MarketScreens.awaitText(detail.requireView(), title))
        assertTrue(MarketScreens.awaitText(detail.requireView(), "${nikkei}は前日比"))
        assertTrue(MarketScreens.awaitText(detail.requireView(), "プライム"))
        assertEquals(listOf<Throwable>(), rxErrors.caught)
    }
}
