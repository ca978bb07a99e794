package jp.ne.alravel.sasanqua.view.screen.order.margin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderActionFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginHoldingModalFragment
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.NavSearchTopFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.DomesticStockSearchFragment
import jp.ne.alravel.sasanqua.view.screen.order.completion.OrderCompleteFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.delivery.DeliveryOrderConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.delivery.DeliveryOrderEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.OrderScreens
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.buy.MarginOrderBuyConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.buy.MarginOrderBuyEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.sell.MarginOrderSellConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.sell.MarginOrderSellEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.receipt.ReceiptOrderConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.receipt.ReceiptOrderEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.sell.SettlementOrderSellConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.sell.SettlementOrderSellEntryFragment
import jp.ne.alravel.sasanqua.view.screen.stock.StockScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.fragments.NumberPadDialogFragment
import standin.server.Account
import standin.server.Holding
import standin.server.StandInServer

/**
 * The trade menu's margin buttons. A new margin buy or sell goes from the stock search
 * through entry and confirm to the completion; "close position" and "receipt / delivery" list the
 * open positions, and a position goes through its entry and confirm to the completion.
 * sample01 holds P0001 (つばさ電機 6501, long 200) and P0002 (かえで証券 8604, short 1000).
 */
@RunWith(RobolectricTestRunner::class)
class MarginOrderFlowTest {

    private lateinit var server: StandInServer
    private val account: Account get() = server.brokerage.accounts.first { it.loginId == "sample01" }

    @Test
    fun aMarginBuyGoesFromEntryThroughConfirmToTheCompletion() {
        val activity = tradeMenu()
        // A mistyped trade PIN is refused; the right one after it places the order.
        newOrder(activity, R.string.general_order_action_button_margin_buy, wrongPin = "9999")
        assertEquals("MARGIN_NEW_ORDER_BUY", account.orders.last().tradeType)
    }

    @Test
    fun aMarginSellOpensItsOwnEntryAndPlacesAShortSale() {
        val activity = tradeMenu()
        newOrder(activity, R.string.general_order_action_button_margin_sell)
        assertEquals("MARGIN_NEW_ORDER_SELL", account.orders.last().tradeType)
    }

    @Test
    fun closingAPositionPicksItThenGoesThroughEntryAndConfirm() {
        val activity = tradeMenu()
        tapMenu(activity, R.string.general_order_action_button_margin_close)
        // The open positions; a position's row opens its closing entry.
        val holdings = screen<MarginHoldingModalFragment>(activity).requireView()
        MarketScreens.tap(holdings, "つばさ電機")
        // A long position is closed by selling it.
        val entry = screen<SettlementOrderSellEntryFragment>(activity)
        assertTrue(MarketScreens.awaitText(entry.requireView(), "つばさ電機"))
        assertTrue(MarketScreens.awaitText(entry.requireView(), activity.getString(R.string.settlement_order_sell_entry_button)))
        // Its title bar shows its title in a colour other than the bar's.
        val bar = AppSignIn.views(activity.window.decorView).filterIsInstance<DefaultNavigationToolbar>().first { it.isShown && it.title == activity.getString(R.string.title_modal_settlement_order_sell_entry) }
        val title = AppSignIn.views(bar).filterIsInstance<TextView>().first { it.text.toString() == bar.title.toString() }
        assertNotEquals((bar.background as ColorDrawable).color, title.currentTextColor)
        // Its back arrow draws at a size inside the padding around it.
        val arrow = bar.navigationIcon!!
        var arrowSize = 0f
        arrow.draw(object : Canvas(Bitmap.createBitmap(arrow.intrinsicWidth, arrow.intrinsicHeight, Bitmap.Config.ARGB_8888)) {
            override fun drawPath(path: Path, paint: Paint) { arrowSize = paint.textSize }
        })
        assertTrue("the back arrow draws at $arrowSize px", arrowSize > 0)
        // No quantity: the entry says so and stays.
        type(activity, entry, R.string.order_quantity, "")
        tapButton(entry.requireView())
        assertTrue(AppSignIn.shown<SettlementOrderSellConfirmFragment>(activity) == null)
        type(activity, entry, R.string.order_quantity, "100")
        MarketScreens.tap(entry.requireView(), "Market")
        tapButton(entry.requireView())
        confirm<SettlementOrderSellConfirmFragment>(activity)
        assertEquals(listOf("P0001"), account.orders.last().positionIds)
        assertEquals("MARGIN_CLOSE_ORDER_SELL", account.orders.last().tradeType)
    }

    @Test
    fun aReceiptPaysForALongPosition() {
        val activity = tradeMenu()
        tapMenu(activity, R.string.general_order_action_button_margin_actual_close)
        val holdings = screen<MarginHoldingModalFragment>(activity).requireView()
        MarketScreens.tap(holdings, "つばさ電機")
        val entry = screen<ReceiptOrderEntryFragment>(activity)
        type(activity, entry, R.string.order_quantity, "200")
        tapButton(entry.requireView())
        confirm<ReceiptOrderConfirmFragment>(activity)
        assertEquals("MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT", account.orders.last().tradeType)
    }

    @Test
    fun aDeliveryHandsOverHeldSharesForAShortPosition() {
        val activity = tradeMenu()
        // The user holds the shares the short position owes, in its Special account (and 300 in the General one).
        synchronized(account) { account.holdings += listOf(Holding("8604", "GENERAL", 300, 540.0), Holding("8604", "SPECIAL", 1000, 540.0)) }
        tapMenu(activity, R.string.general_order_action_button_margin_actual_close)
        val holdings = screen<MarginHoldingModalFragment>(activity).requireView()
        MarketScreens.tap(holdings, "かえで証券")
        val entry = screen<DeliveryOrderEntryFragment>(activity)
        // None of the held shares is in an order yet: all 1000 can be delivered.
        val enable = activity.getString(R.string.delivery_order_label_order_enable_amount)
        assertTrue(AppLauncher.dumpViews(entry.requireView()).toString(), AppLauncher.idleUntil { rowTexts(entry.requireView(), enable).any { it.startsWith("1000") } })
        // More than can be delivered: the entry says so and stays.
        type(activity, entry, R.string.delivery_order_label_order_amount, "1100")
        tapButton(entry.requireView())
        assertTrue(MarketScreens.awaitText(activity.window.decorView, activity.getString(R.string.M0122)))
        assertTrue("Enter a quantity to deliver." !in MarketScreens.texts(activity.window.decorView))
        assertTrue(AppSignIn.shown<DeliveryOrderConfirmFragment>(activity) == null)
        type(activity, entry, R.string.delivery_order_label_order_amount, "1000")
        tapButton(entry.requireView())
        confirm<DeliveryOrderConfirmFragment>(activity)
        assertEquals("MARGIN_CLOSE_ORDER_SPOT_DELIVERY", account.orders.last().tradeType)
    }

    // ------------------------------------------------------------------ steps

    /** Signs in as sample01, closes the post-login modals and opens the trade tab's order menu. */
    private fun tradeMenu(): MainActivity {
        server = AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        PostLoginModals.closeAll(activity)
        Thread.sleep(600)
        MarketScreens.tap(activity.findViewById<View>(R.id.lg_bottom_tab_bar)!!, activity.getString(R.string.tab_title_trade))
        MarketScreens.await<GeneralOrderActionFragment>(activity)
        Thread.sleep(600)
        return activity
    }

    private fun tapMenu(activity: MainActivity, label: Int) {
        val menu = MarketScreens.await<GeneralOrderActionFragment>(activity).requireView()
        MarketScreens.tap(menu, activity.getString(label))
    }

    /** A new margin order for つばさ電機 (6501): the search, then entry (100 shares at market), confirm and the completion. */
    private fun newOrder(activity: MainActivity, menuButton: Int, wrongPin: String? = null): OrderCompleteFragment {
        tapMenu(activity, menuButton)
        val top = screen<NavSearchTopFragment>(activity).requireView()
        StockScreens.tapSearchBar(top)
        val search = screen<DomesticStockSearchFragment>(activity).requireView()
        StockScreens.type(search, "6501")
        MarketScreens.tap(search, "つばさ電機")
        val buy = menuButton == R.string.general_order_action_button_margin_buy
        val entry: Fragment = if (buy) screen<MarginOrderBuyEntryFragment>(activity) else screen<MarginOrderSellEntryFragment>(activity)
        assertTrue(MarketScreens.awaitText(entry.requireView(), "つばさ電機"))
        // The buying power shows with its link to the transfer to the margin deposit.
        if (buy) assertTrue(MarketScreens.awaitText(entry.requireView(), activity.getString(R.string.margin_order_label_transfer)))
        type(activity, entry, R.string.order_quantity, "100")
        MarketScreens.tap(entry.requireView(), "Market")
        Thread.sleep(600)
        MarketScreens.tap(entry.requireView(), activity.getString(if (buy) R.string.margin_order_buy_entry_button else R.string.margin_order_sell_entry_button))
        return if (buy) confirm<MarginOrderBuyConfirmFragment>(activity, wrongPin) else confirm<MarginOrderSellConfirmFragment>(activity, wrongPin)
    }

    /** On the confirm screen: the trade password (after [wrongPin], which the server refuses), then its button; returns the completion. */
    private inline fun <reified T : Fragment> confirm(activity: MainActivity, wrongPin: String? = null): OrderCompleteFragment {
        val confirm = screen<T>(activity)
        val root = confirm.requireView()
        check(AppLauncher.idleUntil { AppSignIn.views(root).any { it is EditText && it.isShown } }) { "no trade password field:\n" + AppLauncher.dumpViews(root) }
        val pin = AppSignIn.views(root).filterIsInstance<EditText>().last()
        for (typed in listOfNotNull(wrongPin, "1234")) {
            pin.requestFocus()
            pin.setText(typed)
            AppLauncher.idleUntil(500) { false }
            Thread.sleep(600)
            tapButton(root)
            if (typed == wrongPin) assertTrue("取引暗証番号" in OrderScreens.closeAlert(activity))
        }
        var complete: OrderCompleteFragment? = null
        check(AppLauncher.idleUntil { complete = AppSignIn.shown<OrderCompleteFragment>(activity); complete != null }) {
            "no completion; shown: " + shown(activity) + "\n" + AppLauncher.dumpViews(root)
        }
        return complete!!
    }

    /** Types [value] on the number pad of the number field in [screen]'s row titled [label], as the user does. */
    private fun type(activity: MainActivity, screen: Fragment, label: Int, value: String) {
        Thread.sleep(600)
        val title = activity.getString(label)
        check(MarketScreens.awaitText(screen.requireView(), title)) { "no \"$title\":\n" + AppLauncher.dumpViews(screen.requireView()) }
        var row: View = AppSignIn.views(screen.requireView()).filterIsInstance<TextView>().first { it.text.toString() == title }
        while (AppSignIn.views(row).none { it is EditText }) row = row.parent as View
        AppSignIn.views(row).filterIsInstance<EditText>().first().performClick()
        var pad: NumberPadDialogFragment? = null
        check(AppLauncher.idleUntil { pad = AppSignIn.shown<NumberPadDialogFragment>(activity); pad != null }) { "no number pad:\n" + AppLauncher.dumpViews(screen.requireView()) }
        val p = pad!!
        Thread.sleep(600)
        p.clearButton.performClick()
        for (digit in value) {
            Thread.sleep(600)
            listOf(p.buttonZero, p.buttonOne, p.buttonTwo, p.buttonThree, p.buttonFour, p.buttonFive, p.buttonSix, p.buttonSeven, p.buttonEight, p.buttonNine)[digit - '0'].performClick()
        }
        Thread.sleep(600)
        p.submitButton.performClick()
        AppLauncher.idleUntil { AppSignIn.shown<NumberPadDialogFragment>(activity) == null }
        Thread.sleep(600)
    }

    /** The other texts of the row titled [title] below [root]. */
    private fun rowTexts(root: View, title: String): List<String> {
        var row: View = AppSignIn.views(root).filterIsInstance<TextView>().firstOrNull { it.text.toString() == title } ?: return emptyList()
        while (AppSignIn.views(row).filterIsInstance<TextView>().size < 2) row = row.parent as View
        return AppSignIn.views(row).filterIsInstance<TextView>().map { it.text.toString() } - title
    }

    /** Waits for a resumed screen of type [T]; else names the screens shown and any alert's message. */
    private inline fun <reified T : Fragment> screen(activity: MainActivity): T {
        var screen: T? = null
        check(AppLauncher.idleUntil { screen = AppSignIn.shown<T>(activity); screen != null }) { "${T::class.java.simpleName} was not shown; shown: " + shown(activity) }
        return screen!!
    }

    private fun shown(activity: MainActivity): List<String> = AppLauncher.shownFragments(activity.supportFragmentManager).map {
        it.javaClass.simpleName + ((it as? AlertDialogFragment)?.let { a -> "(\"${a.message}\")" } ?: "")
    }

    /** Taps the screen's footer button: the last enabled button below [root]. */
    private fun tapButton(root: View) {
        Thread.sleep(600)
        val button = AppSignIn.views(root).filterIsInstance<android.widget.Button>().lastOrNull { it.isShown && it.hasOnClickListeners() }
            ?: error("no button:\n" + AppLauncher.dumpViews(root))
        button.performClick()
        AppLauncher.idleUntil(1_000) { false }
    }
}
