package jp.ne.alravel.sasanqua.view.screen.order.stock

import android.view.View
import android.widget.TextView
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.enums.AppThemeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.initialize.MainActivityHolder
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.view.screen.asset.order.detail.AssetOrderInquiryDetailFragment
import jp.ne.alravel.sasanqua.view.screen.asset.order.modal.AssetOrderInquiryModalFragment
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.order.completion.OrderCompleteFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.cancel.StockOrderCancelConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.correction.StockOrderCorrectionConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.correction.StockOrderCorrectionEntryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.server.MarketData
import standin.server.OrderEntry
import standin.server.OrderRoutes
import standin.server.StockOrder

/**
 * An open buy order (a margin buy for the correction), reached through the trade menu's
 * order inquiry, is corrected to a new limit, or cancelled, each confirmed with the trade PIN.
 */
@RunWith(RobolectricTestRunner::class)
class CorrectCancelFlowTest {

    private val stock = MarketData.stock("7203")!!
    private val limit = MarketData.lowerLimit(stock)
    private lateinit var order: StockOrder

    /** Starts the server holding an open limit buy of 100 はやて自動車 at the best execution market (as the app places it), a standard margin buy if [margin], and opens the order inquiry, in the Dark theme if [dark]. */
    private fun openOrderInquiry(dark: Boolean = false, margin: Boolean = false): Pair<MainActivity, View> {
        val brokerage = AppLauncher.startServer().brokerage
        val account = brokerage.accounts.first { it.loginId == "sample01" }
        val entry = OrderEntry.parse(stock, mapOf("orderAmount" to "100", "orderPrice" to MarketData.decimal(limit), "marketType" to "BEST_EXECUTION"))
        order = brokerage.place(account, if (margin) OrderRoutes.newOrder(brokerage, account, entry, "MARGIN_NEW_ORDER_BUY", null, "SIX_MONTHS")
            else OrderRoutes.newOrder(brokerage, account, entry, "STOCK_ORDER_BUY", "PROTECT"))
        var activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        if (dark) {
            // As the display setting applies Dark mode: stored (once the start-up has made the settings), then the screens built again.
            val settings = activity.kodein.direct.instance<ApplicationPropertyRepository>()
            assertTrue(AppLauncher.idleUntil { runCatching { settings.appTheme = AppThemeType.DARK }.isSuccess })
            activity.recreate()
            val holder = activity.kodein.direct.instance<MainActivityHolder>()
            assertTrue(AppLauncher.idleUntil { holder.activity.let { it != null && it !== activity } })
            activity = holder.activity!!
        }
        val menu = OrderScreens.tradeMenu(activity)
        OrderScreens.press(menu, activity.getString(R.string.general_order_action_button_inquiry_correct_cancel))
        val inquiry = MarketScreens.await<AssetOrderInquiryModalFragment>(activity).requireView()
        if (margin) OrderScreens.press(inquiry, activity.getString(R.string.asset_order_inquiry_tab_margin))
        return activity to inquiry
    }

    /** The order inquiry of [openOrderInquiry], then that order's detail. */
    private fun openOrderDetail(inquiry: Pair<MainActivity, View> = openOrderInquiry()): Pair<MainActivity, View> {
        val (activity, list) = inquiry
        OrderScreens.press(list, stock.shortName)
        return activity to MarketScreens.await<AssetOrderInquiryDetailFragment>(activity).requireView()
    }

    /** On a 360 dp phone, its text drawn by the device's fonts. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anOpenOrderIsCorrectedToANewLimit() {
        val inquiry = openOrderInquiry(dark = true, margin = true)
        // In the Dark theme the order's "Open" pill reads on its fill.
        val open = inquiry.first.getString(R.string.enums_OrderStatusType_PLACE_IN_ORDER)
        assertTrue(AppLauncher.idleUntil { AppSignIn.views(inquiry.second).any { it is TextView && it.text.toString() == open && AppLauncher.contrast(it) >= 4.5 } })
        val (activity, detail) = openOrderDetail(inquiry)
        // The header's exchange beside the code, as each of its labels, shows whole at 8 px or more.
        val exchange = activity.getString(R.string.enums_ExchangeType_BEST_EXECUTION)
        assertTrue(AppLauncher.dumpViews(detail).toString(), AppLauncher.idleUntil { AppSignIn.views(detail).filter { it is TextView && it.isShown && it.text.toString() == exchange }.let { labels -> labels.isNotEmpty() && labels.all { AppLauncher.showsWhole(it as TextView) && it.textSize >= 8 } } })
        // The margin order's contract kind reads in words, whole, under "Margin type".
        val kind = GeneralContractType.SIX_MONTHS.getLocalizedName(activity, "margin")
        assertTrue(kind, !kind.startsWith("enums."))
        val row = listOf(activity.getString(R.string.stock_detail_margin_trade_type), kind)
        assertTrue(row.toString(), row.all { text -> AppSignIn.views(detail).any { it is TextView && it.isShown && it.text.toString() == text && AppLauncher.showsWhole(it) } })
        OrderScreens.press(detail, activity.getString(R.string.asset_order_detail_label_edit))

        val entry = MarketScreens.await<StockOrderCorrectionEntryFragment>(activity)
        // A limit below the day's price range is refused before anything is sent.
        val tooLow = limit - MarketData.tick(limit) * 10
        OrderScreens.enter(activity, entry.requireView(), entry.viewModel.unitPricePicker, tooLow.toLong().toString())
        OrderScreens.press(entry.requireView(), activity.getString(R.string.stock_order_correction_entry_button))
        assertEquals(activity.getString(R.string.M0110), OrderScreens.closeAlert(activity))
        assertTrue(MarketScreens.awaitText(entry.requireView(), activity.getString(R.string.M0104)))

        val newLimit = limit + MarketData.tick(limit) * 10
        OrderScreens.enter(activity, entry.requireView(), entry.viewModel.unitPricePicker, newLimit.toLong().toString())
        OrderScreens.press(entry.requireView(), activity.getString(R.string.stock_order_correction_entry_button))

        val confirm = MarketScreens.await<StockOrderCorrectionConfirmFragment>(activity).requireView()
        // The "Before edit" and "After edit" badges read on their fills in the Dark theme.
        val badges = listOf(R.string.stock_order_edit_confirm_label_before_edit, R.string.stock_order_edit_confirm_label_after_edit).map { activity.getString(it) }
        assertTrue(AppLauncher.idleUntil { badges.all { badge -> AppSignIn.views(confirm).any { it is TextView && it.isShown && it.text.toString() == badge && AppLauncher.contrast(it) >= 4.5 } } })
        OrderScreens.typePin(confirm, "1234")
        OrderScreens.press(confirm, activity.getString(R.string.stock_order_correction_confirm_button))
        MarketScreens.await<OrderCompleteFragment>(activity)
        assertEquals(newLimit, order.orderPrice!!, 0.0)
        assertTrue(order.isOpen)
    }

    @Test
    fun anOpenOrderIsCancelledOnceThePinIsGiven() {
        val (activity, detail) = openOrderDetail()
        OrderScreens.press(detail, activity.getString(R.string.asset_order_detail_label_cancel))

        val confirm = MarketScreens.await<StockOrderCancelConfirmFragment>(activity).requireView()
        // Without the trade PIN the cancellation is not sent.
        OrderScreens.press(confirm, activity.getString(R.string.stock_order_cancel_confirm_button))
        assertEquals(activity.getString(R.string.M0124), OrderScreens.closeAlert(activity))
        assertTrue(order.isOpen)
        OrderScreens.typePin(confirm, "1234")
        OrderScreens.press(confirm, activity.getString(R.string.stock_order_cancel_confirm_button))
        MarketScreens.await<OrderCompleteFragment>(activity)
        assertEquals("CANCELLED", order.status)
    }
}
