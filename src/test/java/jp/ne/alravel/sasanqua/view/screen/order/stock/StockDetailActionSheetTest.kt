package jp.ne.alravel.sasanqua.view.screen.order.stock

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderActionFragment
import jp.ne.alravel.sasanqua.view.screen.home.PostLoginModals
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell.StockOrderSellEntryFragment
import jp.ne.alravel.sasanqua.view.screen.stock.StockScreens
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A stock's trade button opens the order action sheet for that stock; its sell goes
 * straight to the sell entry of the one holding of it.
 */
@RunWith(RobolectricTestRunner::class)
class StockDetailActionSheetTest {

    @Test
    fun theDetailsTradeSheetOffersBuyAndSellAndSellOpensTheEntryOfTheHolding() {
        val activity = StockScreens.signedIn()
        PostLoginModals.closeAll(activity)
        // sample01 holds 500 はやて自動車 in one specific account.
        val detail = StockScreens.openDetail(activity, "7203").requireView()
        OrderScreens.press(detail, activity.getString(R.string.stock_detail_button_trade))

        val sheet = MarketScreens.await<GeneralOrderActionFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(sheet, activity.getString(R.string.general_order_action_button_domestic_stock_buy)))
        OrderScreens.press(sheet, activity.getString(R.string.general_order_action_button__domestic_stock_sell))

        val entry = MarketScreens.await<StockOrderSellEntryFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(entry, "はやて自動車"))
    }
}
