/*
 * Draws the margin sell confirmation screen with the shared confirm layout, replacing only its
 * footer button.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.sell

import android.view.ViewManager
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderConfirmFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import simplex.laguna.ui.style.StyleRule

class MarginOrderSellConfirmFragmentUI(
    vm: MarginOrderSellConfirmViewModel,
    presenter: MarginOrderSellConfirmPresenter,
    urlOpenable: ExternalUrlOpener?
): MarginOrderConfirmFragmentUI<MarginOrderSellConfirmViewModel>(vm, presenter, urlOpenable) {

    /**
     * Ignores both title and rule: the footer always shows the sell-confirm button text in the
     * sell button style, whatever the base passes in.
     */
    override fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
        layoutFooterView(title = context.getString(R.string.margin_order_sell_confirm_button), rule = ProjectButtonStyle.sellStyle)
    }
}
