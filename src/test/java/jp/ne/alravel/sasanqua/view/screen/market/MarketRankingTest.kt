package jp.ne.alravel.sasanqua.view.screen.market

import android.view.View
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.enums.StockRankingSortType
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.RankingDetailFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.MarketData
import standin.server.Shapes

/**
 * Job 44: the market tab's ranking page lists the stocks by today's rise, and its market filter
 * narrows the list to one market.
 */
@RunWith(RobolectricTestRunner::class)
class MarketRankingTest {

    /** The stock names the ranking shows, top first. */
    private fun shownStocks(root: View): List<String> =
        MarketScreens.texts(root).filter { t -> MarketData.stocks.any { it.shortName == t } }

    @Test
    fun theRankingListsTheRisersAndTheMarketFilterNarrowsIt() {
        val activity = MarketScreens.signedIn()
        val stocks = MarketData.stocks.filter { it.investmentType == null }
        // Prices move every ten seconds, so the top riser is any the server had while the page loaded.
        fun top() = Shapes.sortRows(stocks.map { Shapes.rankingStock(it) }, listOf("D_priceChangeRatio")).first()["shortName"]
        val tops = mutableSetOf(top())
        val pager = MarketScreens.openMarketTab(activity)
        val ranking = MarketScreens.swipeTo<RankingDetailFragment>(activity, pager).requireView()
        assertTrue(AppLauncher.idleUntil { tops += top(); shownStocks(ranking).isNotEmpty() })
        assertTrue(shownStocks(ranking).first() in tops)
        assertTrue(shownStocks(ranking).size > 1)

        // The filter offers the markets; picking the TSE growth market leaves its one stock.
        Thread.sleep(600)
        MarketScreens.tap(ranking, activity.getString(R.string.component_picker_refinement))
        Thread.sleep(600)
        MarketScreens.tap(activity.window.decorView, StockRankingSortType.TSE_GROWTH.getLocalizedName(activity))
        val growth = stocks.filter { it.market == "GROWTH" }.map { it.shortName }
        assertTrue(AppLauncher.idleUntil { shownStocks(ranking) == growth })
    }
}
