package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking

import android.view.ViewGroup
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.view.screen.asset.AssetScreens
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.Account
import standin.server.MarketData

/**
 * The rankings the home screen's ranking cards open, each listing the stocks its
 * server ranking returns: the holdings ranking (rising and falling tabs), the domestic and the
 * foreign favourite ranking.
 */
@RunWith(RobolectricTestRunner::class)
class RankingsTest {

    private fun start(seed: Account.() -> Unit = {}): MainActivity {
        val server = AppLauncher.startServer()
        server.brokerage.accounts.first { it.loginId == "sample01" }.seed()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        return activity
    }

    /** Opens [route] from the home screen, as its ranking cards do. */
    private fun open(activity: MainActivity, route: String) =
        activity.router.navigateTo(EntryPoints.awaitScreen(activity, "HomeFragment"), route, null, null, false, null)

    /** Waits until [screen] is shown with [names] on view. */
    private fun assertRanking(activity: MainActivity, screen: String, names: List<String>) {
        val shown = EntryPoints.awaitScreen(activity, screen)
        assertTrue("$screen shows ${AssetScreens.shownTexts(shown.requireView())}", AppLauncher.idleUntil {
            val texts = AssetScreens.shownTexts(shown.requireView())
            names.all { name -> texts.any { name in it } }
        })
    }

    @Test
    fun theHoldingsRankingListsTheHeldStocksOnBothTabs() {
        val activity = start()
        // sample01 holds five stocks, so each tab lists all of them.
        val held = listOf("はやて自動車", "ほしぞら電子", "みどり銀行")
        open(activity, "nav/asset_holding_ranking/up")
        assertRanking(activity, "CyveTraRankingUpFragment", held)
        // Beside each card's chart, its figures (the price, the value change and its ratio) and
        // their title show whole, at their full size.
        val up = EntryPoints.awaitScreen(activity, "CyveTraRankingUpFragment").requireView()
        fun besideCharts() = AppSignIn.views(up).filterIsInstance<LineChart>().filter { it.isShown }
            .flatMap { chart -> AppSignIn.views((chart.parent.parent as ViewGroup).getChildAt(1)).filterIsInstance<TextView>() }
        assertTrue("a figure has no room beside its chart:\n" + AppLauncher.dumpViews(up), AppLauncher.idleUntil {
            besideCharts().isNotEmpty() && besideCharts().all { AppLauncher.showsWhole(it) }
        })
        // The pager's falling tab.
        val pager = EntryPoints.awaitScreen(activity, "CyveTraRankingFragment").requireView()
        MarketScreens.tap(pager, activity.getString(R.string.home_ranking_down))
        assertRanking(activity, "CyveTraRankingFragment2", held)
    }

    @Test
    fun theDomesticFavoriteRankingListsTheFavoriteStocks() {
        val activity = start { favorites.getValue(1).addAll(listOf("7203" to null, "9984" to null)) }
        open(activity, "nav/favorite_domestic_ranking/up")
        assertRanking(activity, "FavoriteDomesticRankingFragment2", listOf("はやて自動車", "つむぎHD"))
    }

    @Test
    fun theForeignFavoriteRankingListsTheFavoriteStocks() {
        val activity = start { foreignFavorites.getValue(1).addAll(listOf("NOVA", "HELO")) }
        open(activity, "nav/favorite_foreign_ranking/up")
        assertRanking(activity, "FavoriteForeignRankingFragment2", listOf("ノヴァ・システムズ", "ヘリオス・エナジー"))
        // Each card's large figure, beside its "%", is the change ratio: the change shown under it over the last close.
        val screen = EntryPoints.awaitScreen(activity, "FavoriteForeignRankingFragment2").requireView()
        val units = AppSignIn.views(screen).filterIsInstance<TextView>().filter { it.isShown && it.text.toString() == "%" }
        assertEquals(2, units.size)
        for (unit in units) {
            val row = unit.parent as ViewGroup
            val column = row.parent as ViewGroup
            fun figure(group: ViewGroup) = (group.getChildAt(0) as TextView).text.toString().toDouble()
            val stock = MarketData.foreignStocks.single { it.name in AssetScreens.shownTexts(column.parent as ViewGroup) }
            val change = figure(column.getChildAt(column.indexOfChild(row) + 1) as ViewGroup)
            assertEquals(change / MarketData.quote(stock).previousClose * 100, figure(row), 0.011)
        }
    }

    @Test
    fun theForeignFavoriteRankingSaysOnlyUsStocksAreRankedWhenTheOnlyFavoriteIsAustralian() {
        val activity = start { foreignFavorites.getValue(1).add("KANG") }
        open(activity, "nav/favorite_foreign_ranking/up")
        assertRanking(activity, "FavoriteForeignRankingFragment2", listOf(activity.getString(R.string.M0225)))
    }
}
