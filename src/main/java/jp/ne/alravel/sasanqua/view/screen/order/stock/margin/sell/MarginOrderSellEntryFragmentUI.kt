/*
 * Draws the margin sell entry screen with the shared entry layout, changing only the footer
 * button.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.sell

import android.view.ViewManager
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderEntryFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import simplex.laguna.ui.style.StyleRule

class MarginOrderSellEntryFragmentUI(
    vm: MarginOrderSellEntryViewModel,
    presenter: MarginOrderSellEntryPresenter,
    urlOpenable: ExternalUrlOpener?): MarginOrderEntryFragmentUI<MarginOrderSellEntryViewModel>(vm, presenter, urlOpenable) {

    /**
     * Both parameters are ignored: the footer always uses the sell-entry button text and the sell
     * button style, so callers cannot change either for this screen.
     */
    override fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
        layoutFooterView(title = context.getString(R.string.margin_order_sell_entry_button), rule = ProjectButtonStyle.sellStyle)
    }
}
