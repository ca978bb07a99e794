/*
 * The buy variant of the margin entry view model; unlike the confirm view model, it also passes
 * kodein to its base constructor.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.buy

import android.content.Context
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderEntryViewModel
import org.kodein.di.Kodein

class MarginOrderBuyEntryViewModel(context: Context, override val kodein: Kodein) : MarginOrderEntryViewModel(context, kodein) {
    override val viewType: OrderViewType
        get() = OrderViewType.MARGIN_BUY
}
