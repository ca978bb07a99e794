package jp.ne.alravel.sasanqua.view.screen.order.stock

import android.widget.Button
import android.widget.TextView
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailChannelViewModel
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailOrderComposition
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister.AlertRegisterFragment
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.NavSearchTopFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.DomesticStockSearchFragment
import jp.ne.alravel.sasanqua.view.screen.order.completion.OrderCompleteFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy.StockOrderBuyConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy.StockOrderBuyEntryFragment
import jp.ne.alravel.sasanqua.view.screen.stock.StockScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.views.select.SegmentButton
import standin.server.MarketData

/**
 * The trade menu's buy finds a stock and opens its buy entry; quantity and limit
 * go in on the number pads, the trade PIN on the confirmation, and the order reaches the server;
 * the complete screen then offers a price alert for the stock.
 */
@RunWith(RobolectricTestRunner::class)
class BuyOrderFlowTest {

    @Test
    fun aLimitBuyIsConfirmedWithThePinAndPlacedThenAnAlertCanBeAdded() {
        val server = AppLauncher.startServer()
        val account = server.brokerage.accounts.first { it.loginId == "sample01" }
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        val menu = OrderScreens.tradeMenu(activity)
        OrderScreens.press(menu, activity.getString(R.string.general_order_action_button_domestic_stock_buy))

        val top = MarketScreens.await<NavSearchTopFragment>(activity).requireView()
        StockScreens.tapSearchBar(top)
        val search = MarketScreens.await<DomesticStockSearchFragment>(activity).requireView()
        StockScreens.type(search, "7203")
        OrderScreens.press(search, "はやて自動車")

        val entry = MarketScreens.await<StockOrderBuyEntryFragment>(activity)
        val form = entry.requireView()
        assertTrue(MarketScreens.awaitText(form, "はやて自動車"))
        // The switches' chosen and unchosen options (order condition, price type, account), the grey
        // Chart and Order book buttons and the buy-coloured title bar read at 4.5:1 on their ground.
        fun segments() = AppSignIn.views(form).filterIsInstance<SegmentButton>().filter { it.isShown && it.isEnabled }
        assertTrue("no chosen and unchosen option", AppLauncher.idleUntil { segments().any { it.isSelected } && segments().any { !it.isSelected } })
        val grey = listOf(R.string.stock_order_label_display_chart, R.string.stock_detail_order_book_display).map { activity.getString(it) }
        val bar = AppSignIn.views(activity.window.decorView).filterIsInstance<DefaultNavigationToolbar>().first { it.isShown && it.title == activity.getString(R.string.title_modal_stock_order_buy_entry) }
        val labels = segments().map { it.label } + AppSignIn.views(form).filterIsInstance<Button>().filter { it.text.toString() in grey } +
            AppSignIn.views(bar).filterIsInstance<TextView>().filter { it.text.toString() == bar.title.toString() }
        assertEquals(grey.size + 1, labels.size - segments().size)
        for (label in labels) assertTrue("'${label.text}' reads %.2f:1".format(AppLauncher.contrast(label)), AppLauncher.contrast(label) >= 4.5)
        OrderScreens.enter(activity, form, entry.viewModel.quantityPicker, "100")
        // A limit order without its price is refused before anything is sent.
        OrderScreens.press(form, activity.getString(R.string.stock_order_buy_entry_button))
        assertEquals(activity.getString(R.string.M0110), OrderScreens.closeAlert(activity))
        assertTrue(MarketScreens.awaitText(form, activity.getString(R.string.M0102)))

        // A limit at the day's lower price limit, which stays open.
        val limit = MarketData.lowerLimit(MarketData.stock("7203")!!).toLong()
        OrderScreens.enter(activity, form, entry.viewModel.priceUnitPicker, limit.toString())
        OrderScreens.press(form, activity.getString(R.string.stock_order_buy_entry_button))

        val confirm = MarketScreens.await<StockOrderBuyConfirmFragment>(activity).requireView()
        // A wrong trade PIN is refused by the server and nothing is placed.
        OrderScreens.typePin(confirm, "9999")
        OrderScreens.press(confirm, activity.getString(R.string.stock_order_buy_confirm_button))
        val refusal = OrderScreens.closeAlert(activity)
        assertTrue(refusal, "取引暗証番号" in refusal)
        assertTrue(account.orders.isEmpty())
        OrderScreens.typePin(confirm, "1234")
        OrderScreens.press(confirm, activity.getString(R.string.stock_order_buy_confirm_button))

        val complete = MarketScreens.await<OrderCompleteFragment>(activity).requireView()
        // Its toolbar shows its title beside the close button.
        val title = activity.getString(R.string.title_modal_order_complete, "").substringBefore(" (")
        assertTrue("the title has no width", AppLauncher.idleUntil { AppLauncher.hasSize(activity.window.decorView, title) })
        val order = account.orders.single()
        assertEquals("STOCK_ORDER_BUY", order.tradeType)
        assertEquals(100L, order.amount)
        assertEquals(limit.toDouble(), order.orderPrice!!, 0.0)
        assertTrue(order.isOpen)

        // The complete screen offers a price alert for the stock just ordered.
        OrderScreens.press(complete, activity.getString(R.string.stock_order_complete_price_alert_register, "はやて自動車"))
        MarketScreens.await<AlertRegisterFragment>(activity)
    }

    /** The entry's price header shows the stock's price while the stream's quote has no last price yet. */
    @Test
    fun theStockPriceShowsWhileTheQuoteHasNoLastPrice() {
        val header = object : QuickDetailOrderComposition {
            override val viewModel = QuickDetailChannelViewModel((RuntimeEnvironment.getApplication() as KodeinAware).kodein)
        }
        val stockPrice = createOptionalSubject<StockPrice>()
        val binding = header.bindLatestPrice(stockPrice)
        header.viewModel.observableQuickDetailPrice.onNextOptional(QuickDetailPrice(code = "7203"))
        stockPrice.onNextOptional(StockPrice(last = BigDecimal("2500")))
        assertEquals(BigDecimal("2500"), header.viewModel.observableLastPrice.value?.value)
        binding.dispose()
    }
}
