/*
 * Gives the generic margin entry layout a buy footer.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.buy

import android.view.ViewManager
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderEntryFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import simplex.laguna.ui.style.StyleRule

class MarginOrderBuyEntryFragmentUI(vm: MarginOrderBuyEntryViewModel, presenter: MarginOrderBuyEntryPresenter) : MarginOrderEntryFragmentUI<MarginOrderBuyEntryViewModel>(vm, presenter) {
    /**
     * Title and rule are unused: the footer always shows the buy entry button label in the buy
     * button style.
     */
    override fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
        layoutFooterView(context.getString(R.string.margin_order_buy_entry_button), ProjectButtonStyle.buyStyle)
    }
}
