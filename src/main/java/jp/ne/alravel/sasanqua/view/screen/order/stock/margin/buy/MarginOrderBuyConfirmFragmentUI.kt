/*
 * Adds the buy-specific footer to the shared margin confirmation layout; the generic base UI
 * supplies everything else.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.buy

import android.view.ViewManager
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.UrlOpenable
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderConfirmFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import simplex.laguna.ui.style.StyleRule

class MarginOrderBuyConfirmFragmentUI(
    vm: MarginOrderBuyConfirmViewModel,
    presenter: MarginOrderBuyConfirmPresenter,
    urlOpenable: UrlOpenable?
) : MarginOrderConfirmFragmentUI<MarginOrderBuyConfirmViewModel>(vm, presenter, urlOpenable) {
    /**
     * Ignores both the title and rule arguments: the footer always shows the buy confirm button
     * text in the buy button style.
     */
    override fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
        layoutFooterView(context.getString(R.string.margin_order_buy_confirm_button), ProjectButtonStyle.buyStyle)
    }
}
