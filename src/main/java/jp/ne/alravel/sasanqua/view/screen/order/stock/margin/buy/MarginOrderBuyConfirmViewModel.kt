/*
 * Marks the shared margin confirmation view model as the buy variant; the presenter reads viewType
 * when it builds the next screen's parameter.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.buy

import android.content.Context
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderConfirmViewModel
import org.kodein.di.Kodein

class MarginOrderBuyConfirmViewModel(context: Context, override val kodein: Kodein) : MarginOrderConfirmViewModel(context) {
    override val viewType: OrderViewType
        get() = OrderViewType.MARGIN_BUY
}
