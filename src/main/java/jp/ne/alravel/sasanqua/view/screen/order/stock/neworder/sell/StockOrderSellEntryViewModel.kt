/*
 * Supplies the shared stock order entry view model with the sell view type and the caller's Kodein
 * container for dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell

import android.content.Context
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryViewModel
import org.kodein.di.Kodein

class StockOrderSellEntryViewModel(context: Context, override val kodein: Kodein) :
    StockOrderEntryViewModel(context) {

    override val viewType = OrderViewType.STOCK_SELL
}
