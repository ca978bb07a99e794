/*
 * Supplies the shared stock order confirm view model with the sell view type and the caller's
 * Kodein container for dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell

import android.content.Context
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderConfirmViewModel
import org.kodein.di.Kodein

class StockOrderSellConfirmViewModel(context: Context, override val kodein: Kodein) :
    StockOrderConfirmViewModel(context) {
    override val viewType = OrderViewType.STOCK_SELL
}
