package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.view.screen.asset.AssetScreens
import jp.ne.alravel.sasanqua.view.screen.dialogs.SelectStockActionModalFragment
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The asset tab opens on the domestic stock holdings, read from the server. */
@RunWith(RobolectricTestRunner::class)
class StockHoldingsTest {

    @Test
    fun theAssetTabListsTheHeldStocksWithTheirNames() {
        AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)

        // The tab bar's items carry no view id: the asset tab is tapped by its title.
        PostLoginModals.closeAll(activity)
        MarketScreens.tap(activity.window.decorView, activity.getString(R.string.tab_title_assets))
        var holdings: CyveTraFragment? = null
        assertTrue("the stock holdings did not open", AppLauncher.idleUntil {
            holdings = AppSignIn.shown<CyveTraFragment>(activity)
            holdings?.view?.let { texts(it) }?.any { it.contains("はやて自動車") } == true
        })

        // The sample account holds five stocks; each row laid out above the tab bar shows its code.
        val shown = texts(holdings!!.requireView())
        val codes = listOf("7203", "6758", "8306", "9432", "1306").filter { code -> shown.any { it.contains(code) } }
        assertTrue("rows shown: $codes", codes.size >= 2)
        assertTrue("the tab bar is below the window", AppLauncher.tabBarInWindow(activity))

        // A row's "詳細" opens its detail part (the acquisition cost); the toggle has a height.
        val screen = holdings!!.requireView()
        assertTrue("the detail toggle has no height", AppLauncher.hasSize(screen, "詳細"))
        assertTrue(AssetScreens.shownTexts(screen).none { "取得コスト" in it })
        Thread.sleep(600)
        MarketScreens.tap(screen, "詳細")
        assertTrue("the detail did not open:\n" + AssetScreens.shownTexts(screen), AssetScreens.awaitShown(screen, "取得コスト"))

        // After each trip Home and back, one tap on a holding opens one action sheet and one Back closes it.
        val bar = activity.findViewById<View>(R.id.lg_bottom_tab_bar)!!
        val sheets = { AppLauncher.shownFragments(activity.supportFragmentManager).count { it is SelectStockActionModalFragment } }
        repeat(3) {
            Thread.sleep(600)
            MarketScreens.tap(bar, activity.getString(R.string.tab_title_home))
            Thread.sleep(600)
            MarketScreens.tap(bar, activity.getString(R.string.tab_title_assets))
            val page = MarketScreens.await<CyveTraFragment>(activity).requireView()
            Thread.sleep(600)
            MarketScreens.tap(page, "はやて自動車")
            AppLauncher.idleUntil { sheets() > 0 }
            assertEquals("action sheets after return ${it + 1}", 1, sheets())
            PostLoginModals.back(activity)
            assertEquals(0, sheets())
        }

        // After that row's sheet was opened and closed, one tap on its "詳細" opens its details.
        val page = MarketScreens.await<CyveTraFragment>(activity).requireView()
        val row = AssetScreens.views(page).filterIsInstance<TextView>().dropWhile { it.text.toString() != "はやて自動車" }
        Thread.sleep(600)
        MarketScreens.tap(row.first { it.text.toString() == "詳細" }, "詳細")
        assertTrue("one tap on the row's 詳細 left it closed:\n" + AssetScreens.shownTexts(page), AssetScreens.awaitShown(page, "取得コスト"))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
