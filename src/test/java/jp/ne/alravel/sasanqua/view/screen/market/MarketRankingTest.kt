package jp.ne.alravel.sasanqua.view.screen.market

import android.text.Layout
import android.view.View
import android.widget.TextView
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.enums.StockRankingSortType
import jp.ne.alravel.sasanqua.enums.StockRankingType
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.RankingDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.RankingTradingPriceDetailCell
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.server.MarketData
import standin.server.Shapes

/**
 * The market tab's ranking page lists the stocks by today's rise, and its market filter
 * narrows the list to one market; the trading value ranking shows each name and its code and
 * market whole (on a 360 dp phone, its text drawn by the device's fonts).
 */
@RunWith(RobolectricTestRunner::class)
class MarketRankingTest {

    /** The stock names the ranking shows, top first. */
    private fun shownStocks(root: View): List<String> =
        MarketScreens.texts(root).filter { t -> MarketData.stocks.any { it.shortName == t } }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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

        Thread.sleep(600)
        MarketScreens.tap(ranking.findViewById<View>(R.id.ranking_sort_type_picker)!!, StockRankingType.PRICE_UP.getLocalizedName(activity))
        Thread.sleep(600)
        MarketScreens.tap(activity.window.decorView, StockRankingType.TRADING_PRICE.getLocalizedName(activity))
        // Its name, and its code with its market, beside the 180 dp value.
        fun lines(market: String) = stocks.filter { it.market == market }.flatMap { listOf(it.shortName, it.code) }.let { shown ->
            AppSignIn.views(ranking).filterIsInstance<RankingTradingPriceDetailCell>().flatMap { AppSignIn.views(it) }
                .filterIsInstance<TextView>().filter { t -> shown.any { it in t.text.toString() } }
        }
        fun showsWhole(market: String) = AppLauncher.idleUntil {
            lines(market).size == 2 && lines(market).all { it.width + 1 >= Layout.getDesiredWidth(it.text, it.paint) && it.textSize >= 9 }
        }
        assertTrue(AppLauncher.dumpViews(ranking).toString(), showsWhole("GROWTH"))
        // The standard market's stock too, its line "2180 TSEスタンダード*".
        Thread.sleep(600)
        MarketScreens.tap(ranking, StockRankingSortType.TSE_GROWTH.getLocalizedName(activity))
        Thread.sleep(600)
        MarketScreens.tap(activity.window.decorView, StockRankingSortType.TSE_STANDARD.getLocalizedName(activity))
        assertTrue(AppLauncher.dumpViews(ranking).toString(), showsWhole("STANDARD"))
    }
}
