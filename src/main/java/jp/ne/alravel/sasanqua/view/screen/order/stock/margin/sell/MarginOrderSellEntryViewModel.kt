/*
 * Marks the shared margin entry view model as a margin sell order.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.sell

import android.content.Context
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderEntryViewModel
import org.kodein.di.Kodein

/**
 * kodein is passed to the base constructor and also exposed through this override.
 */
class MarginOrderSellEntryViewModel(context: Context, override val kodein: Kodein): MarginOrderEntryViewModel(context, kodein) {

    override val viewType = OrderViewType.MARGIN_SELL
}
