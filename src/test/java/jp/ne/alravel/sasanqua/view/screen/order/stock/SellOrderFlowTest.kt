package jp.ne.alravel.sasanqua.view.screen.order.stock

import android.os.Looper
import android.view.View
import android.widget.EditText
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderActionFragment
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.order.completion.OrderCompleteFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell.StockOrderSellConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell.StockOrderSellEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.selection.StockSellSelectionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.MarketData
import java.time.Duration

/**
 * The trade tab opens the order menu, again after Back closed it; its sell
 * button lists the holdings to sell, a holding opens the sell order entry for it, and the
 * confirmation shows its trade PIN field, with which the order is placed.
 */
@RunWith(RobolectricTestRunner::class)
class SellOrderFlowTest {

    @Test
    fun theTradeMenusSellListsTheHoldingsAndAHoldingIsSoldWithThePin() {
        // The account is taken from the server before the app starts, so the order it receives can
        // be checked at the end.
        val server = AppLauncher.startServer()
        val account = server.brokerage.accounts.first { it.loginId == "sample01" }
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        OrderScreens.tradeMenu(activity)
        // Waits out the same pause the tap guard wants before Back, as press does.
        Thread.sleep(600)
        activity.onBackPressedDispatcher.onBackPressed()
        // idleUntil reports whether the sheet went away in time, so a sheet that stays open fails
        // here, not at a later tap.
        assertTrue(AppLauncher.idleUntil { AppSignIn.shown<GeneralOrderActionFragment>(activity) == null })
        // The tab frees itself a second after it showed the sheet; the host's clock moves when told.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // tradeMenu is not reused here because it also signs in and closes the post-login modals;
        // only the tab is tapped again.
        OrderScreens.press(activity.findViewById<View>(R.id.lg_bottom_tab_bar)!!, activity.getString(R.string.tab_title_trade))
        val menu = MarketScreens.await<GeneralOrderActionFragment>(activity).requireView()
        OrderScreens.press(menu, activity.getString(R.string.general_order_action_button__domestic_stock_sell))

        // sample01 holds はやて自動車 (7203) among others.
        val selection = MarketScreens.await<StockSellSelectionFragment>(activity).requireView()
        OrderScreens.press(selection, "はやて自動車")

        val entry = MarketScreens.await<StockOrderSellEntryFragment>(activity)
        val form = entry.requireView()
        assertTrue(MarketScreens.awaitText(form, activity.getString(R.string.stock_order_sell_entry_button)))
        OrderScreens.enter(activity, form, entry.viewModel.quantityPicker, "100")
        // A limit at the day's upper price limit, the sell-side counterpart of the buy test's
        // lower limit.
        val limit = MarketData.upperLimit(MarketData.stock("7203")!!).toLong()
        OrderScreens.enter(activity, form, entry.viewModel.priceUnitPicker, limit.toString())
        OrderScreens.press(form, activity.getString(R.string.stock_order_sell_entry_button))

        val confirm = MarketScreens.await<StockOrderSellConfirmFragment>(activity).requireView()
        val pin = AppSignIn.views(confirm).filterIsInstance<EditText>().first { it.isFocusable }
        // Every view from the PIN field up through its parents must have a height above zero,
        // since one collapsed ancestor hides the field.
        assertTrue("the PIN field has no room:\n" + AppLauncher.dumpViews(confirm), AppLauncher.idleUntil {
            generateSequence<View>(pin) { it.parent as? View }.all { it.height > 0 }
        })
        OrderScreens.typePin(confirm, "1234")
        OrderScreens.press(confirm, activity.getString(R.string.stock_order_sell_confirm_button))
        MarketScreens.await<OrderCompleteFragment>(activity)
        // single() fails unless exactly one order was placed.
        assertEquals("STOCK_ORDER_SELL", account.orders.single().tradeType)
    }
}
