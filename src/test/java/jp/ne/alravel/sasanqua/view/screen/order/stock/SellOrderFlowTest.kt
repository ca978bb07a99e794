package jp.ne.alravel.sasanqua.view.screen.order.stock

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderActionFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell.StockOrderSellEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.selection.StockSellSelectionFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 73, 75 and 76: the trade tab opens the order menu; its sell button lists the holdings to
 * sell, and a holding opens the sell order entry for it.
 */
@RunWith(RobolectricTestRunner::class)
class SellOrderFlowTest {

    @Test
    fun theTradeMenusSellListsTheHoldingsAndAHoldingOpensTheSellEntry() {
        AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)

        tap(activity.window.decorView, activity.getString(R.string.tab_title_trade))
        val menu = await<GeneralOrderActionFragment>(activity)
        tap(menu.requireView(), activity.getString(R.string.general_order_action_button__domestic_stock_sell))

        // sample01 holds はやて自動車 (7203) among others.
        val selection = await<StockSellSelectionFragment>(activity)
        tap(selection.requireView(), "はやて自動車")

        val entry = await<StockOrderSellEntryFragment>(activity)
        assertTrue(AppLauncher.idleUntil { texts(entry.requireView()).any { it == activity.getString(R.string.stock_order_sell_entry_button) } })
    }

    private inline fun <reified T : Fragment> await(activity: MainActivity): T {
        var screen: T? = null
        check(AppLauncher.idleUntil { screen = AppSignIn.shown<T>(activity); screen != null }) {
            "${T::class.java.simpleName} was not shown; shown: " +
                AppLauncher.shownFragments(activity.supportFragmentManager).map { it.javaClass.simpleName }
        }
        return screen!!
    }

    private fun texts(root: View): List<String> =
        AppSignIn.views(root).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

    /** Taps the nearest view taking clicks around the label showing [text], as a finger does. */
    private fun tap(root: View, text: String) {
        check(AppLauncher.idleUntil { texts(root).any { text in it } }) { "\"$text\" is not shown:\n" + AppLauncher.dumpViews(root) }
        val labels = AppSignIn.views(root).filterIsInstance<TextView>()
        var target: View = labels.firstOrNull { it.text.toString() == text } ?: labels.first { text in it.text.toString() }
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        target.performClick()
        AppLauncher.idleUntil(500) { false }
    }
}
