/*
 * Marks the shared margin confirm view model as a margin sell order.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.sell

import android.content.Context
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderConfirmViewModel
import org.kodein.di.Kodein

/**
 * Holds kodein as an override; the base constructor receives only the context.
 */
class MarginOrderSellConfirmViewModel(context: Context, override val kodein: Kodein): MarginOrderConfirmViewModel(context) {
    override val viewType = OrderViewType.MARGIN_SELL
}
