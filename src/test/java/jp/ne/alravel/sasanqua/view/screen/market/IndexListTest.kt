package jp.ne.alravel.sasanqua.view.screen.market

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.service.FavoriteIndexService
import jp.ne.alravel.sasanqua.service.FxIndexSettingService
import jp.ne.alravel.sasanqua.service.IndexSetting
import jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting.IndexListSettingFragment
import jp.ne.alravel.sasanqua.view.screen.home.indexlist.IndexListFragment
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.IndexDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.indexchartdetail.IndexChartDetailFragment
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.MarketData
import standin.server.Shapes
import tuple.DecimalFormatter

/**
 * The market tab's index and FX pages list the indices the user chose in the list
 * settings; a row opens the index's detail with the server's prices, and its expand icon the
 * full-screen chart.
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
        assertTrue("the index rows have no height", AppLauncher.hasSize(indexView, "日経平均株価"))
        assertTrue("the tab bar is below the window", AppLauncher.tabBarInWindow(activity))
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
        val shownOpen = DecimalFormatter.AmountFormat.format(DecimalFormatter.AmountFormat.parseValue(open), nikkei.digit)!!
        assertTrue(MarketScreens.awaitText(detail.requireView(), shownOpen))

        // The expand icon beside the chart opens the full-screen chart, with its Tokyo-time note.
        // The icon shows as its font glyph (or as its "{SS_EXPAND}" token where the font is not registered).
        val expandIcon = listOf(SasanquaFontIcons.Icon.SS_EXPAND.character.toString(), "{SS_EXPAND}")
        val expand = MarketScreens.texts(detail.requireView()).first { it in expandIcon }
        MarketScreens.tap(detail.requireView(), expand)
        val chart = MarketScreens.await<IndexChartDetailFragment>(activity)
        assertTrue(MarketScreens.awaitText(chart.requireView(), activity.getString(R.string.index_chart_detail_comment_tse)))
    }

    @Test
    fun theIndexPageSaysSoWhenNoIndexIsChosen() {
        val activity = MarketScreens.signedIn()
        val indexView = indexPageListing(activity, nikkei = false, topix = false).requireView()
        val empty = activity.getString(R.string.M0074)
        assertTrue(MarketScreens.awaitText(indexView, empty))
        assertTrue("the empty message has no room", AppLauncher.idleUntil { AppLauncher.hasSize(indexView, empty) })
    }

    @Test
    fun theListSettingsChooseWhichIndicesTheIndexPageLists() {
        val activity = MarketScreens.signedIn()
        val indexPage = indexPageListing(activity, nikkei = true, topix = false)
        assertTrue(MarketScreens.awaitText(indexPage.requireView(), "日経平均株価"))
        assertFalse(MarketScreens.texts(indexPage.requireView()).any { "東証株価指数" in it })

        // The index page puts a settings icon in the toolbar's navigation slot.
        val settingsIcon = AppSignIn.views(activity.window.decorView).filterIsInstance<Toolbar>()
            .filter { it.isShown && it.navigationIcon != null }
            .flatMap { toolbar -> (0 until toolbar.childCount).map { toolbar.getChildAt(it) } }
            .filterIsInstance<ImageButton>().first()
        settingsIcon.performClick()
        val settings = MarketScreens.await<IndexListSettingFragment>(activity)
        val settingsView = settings.requireView()
        assertTrue(MarketScreens.awaitText(settingsView, "東証株価指数"))

        // Switch TOPIX on and save.
        val label = AppSignIn.views(settingsView).filterIsInstance<TextView>().first { it.text.toString() == "東証株価指数" }
        val row = generateSequence(label.parent as View) { it.parent as? View }
            .first { v -> AppSignIn.views(v).any { it is SwitchCompat } }
        val switch = AppSignIn.views(row).filterIsInstance<SwitchCompat>().first()
        switch.performClick()
        assertTrue(switch.isChecked)
        // The save button takes guarded taps: a pause keeps this one from counting as a quick repeat.
        Thread.sleep(600)
        MarketScreens.tap(activity.window.decorView, activity.getString(R.string.index_setting_button_save))
        // Saving closes the settings.
        assertTrue(AppLauncher.idleUntil { AppSignIn.shown<IndexListFragment>(activity) === indexPage })
        assertTrue(MarketScreens.awaitText(indexPage.requireView(), "東証株価指数"))
        assertTrue(MarketScreens.texts(indexPage.requireView()).any { "日経平均株価" in it })
    }

    /** Saves the list settings with the Nikkei and TOPIX switched as given, then opens the market tab's index page. */
    private fun indexPageListing(activity: MainActivity, nikkei: Boolean, topix: Boolean): IndexListFragment {
        FavoriteIndexService(activity.kodein).saveSettings(
            listOf(IndexSetting("101", "日経平均株価", nikkei), IndexSetting("151", "東証株価指数", topix))
        )
        return MarketScreens.swipeTo(activity, MarketScreens.openMarketTab(activity))
    }
}
