package jp.ne.alravel.sasanqua.view.screen.market

import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.service.FavoriteIndexService
import jp.ne.alravel.sasanqua.service.FxIndexSettingService
import jp.ne.alravel.sasanqua.service.IndexSetting
import jp.ne.alravel.sasanqua.view.screen.home.indexlist.IndexListFragment
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.IndexDetailFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.MarketData
import standin.server.Shapes
import tuple.DecimalFormatter

/**
 * Jobs 42 and 43: the market tab's index and FX pages list the indices the user chose in the list
 * settings; a row opens the index's detail with the server's prices.
 */
@RunWith(RobolectricTestRunner::class)
class IndexListTest {

    @Test
    fun theIndexAndFxPagesListTheChosenIndicesAndARowOpensTheDetail() {
        val activity = MarketScreens.signedIn()
        // What the list setting screens store when the user switches on the Nikkei, the Dow and USD/JPY.
        FavoriteIndexService(activity.kodein).saveSettings(
            listOf(IndexSetting("101", "日経平均株価", true), IndexSetting("151", "東証株価指数", false), IndexSetting("201", "NYダウ工業株30種", true))
        )
        FxIndexSettingService(activity.kodein).saveSettings(listOf(IndexSetting("901", "米ドル/円", true)))

        val pager = MarketScreens.openMarketTab(activity)
        val indexPage = MarketScreens.swipeTo<IndexListFragment>(activity, pager)
        val indexView = indexPage.requireView()
        assertTrue(MarketScreens.awaitText(indexView, "日経平均株価"))
        assertTrue(MarketScreens.awaitText(indexView, "NYダウ工業株30種"))
        assertFalse(MarketScreens.texts(indexView).any { "東証株価指数" in it || "米ドル/円" in it })

        // The page after the indices lists the FX pairs.
        MarketScreens.swipe(pager)
        var fxPage: IndexListFragment? = null
        assertTrue(AppLauncher.idleUntil { fxPage = AppSignIn.shown<IndexListFragment>(activity)?.takeIf { it !== indexPage }; fxPage != null })
        assertTrue(MarketScreens.awaitText(fxPage!!.requireView(), "米ドル/円"))

        // Back on the index page, a row opens that index's detail.
        MarketScreens.swipe(pager, -1)
        assertTrue(AppLauncher.idleUntil { AppSignIn.shown<IndexListFragment>(activity) === indexPage })
        MarketScreens.tap(indexView, "日経平均株価")
        val detail = MarketScreens.await<IndexDetailFragment>(activity)
        val nikkei = MarketData.index("101")!!
        val open = Shapes.index(nikkei)["openPrice"] as String
        val shownOpen = DecimalFormatter.AmountFormat.format(DecimalFormatter.AmountFormat.parseValue(open), nikkei.digit)
        assertTrue(MarketScreens.awaitText(detail.requireView(), shownOpen))
    }
}
