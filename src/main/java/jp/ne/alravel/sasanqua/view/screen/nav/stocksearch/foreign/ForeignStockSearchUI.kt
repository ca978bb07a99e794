/*
 * The foreign stock search screen, built on BaseStockSearchUI with the foreign view model,
 * presenter, adapter and list builder types. It styles the toolbar according to the view model's
 * current action type: Detail shows the navigation icon, TradeStockBuy uses the buy colours, and
 * Favorite gets a closable toolbar. It also creates the adapter from the list builder.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign

import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.BaseStockSearchUI
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.styleToolbar
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.DefaultNavigationToolbar

class ForeignStockSearchUI(
    vm: ForeignStockSearchViewModel,
    presenter: ForeignStockSearchPresenter
) : BaseStockSearchUI<
    Fragment,
    ForeignStockSearchViewModel,
    ForeignStockSearchPresenter,
    StockSearchItem,
    ForeignStockSearchViewTypeResolver,
    ForeignStockSearchAdapter,
    ForeignStockSearchListBuilder>(vm, presenter) {

    /**
     * Only a DefaultNavigationToolbar is customized; any other toolbar is left as it is.
     */
    override fun setupToolbar(toolbar: Toolbar, owner: Fragment) {
        (toolbar as? DefaultNavigationToolbar)?.let {
            // requireValue reads the subject's current value. The view model creates actionType
            // with Detail as its default, so a value is present.
            when (viewModel.actionType.requireValue()) {
                is ForeignStockSearchActionType.Detail -> {
                    it.showNavigationIcon()
                }
                is ForeignStockSearchActionType.TradeStockBuy -> {
                    it.styleToolbar(R.attr.lg_color_order_navigetion_bar_text, R.attr.lg_color_buy)
                }
                is ForeignStockSearchActionType.Favorite -> {
                    // Closing the Favorite toolbar asks the presenter to hide the search results.
                    owner.customizeToolbarForClosableModel(it) {
                        presenter.hideResults()
                    }
                }
            }
        }
    }

    override fun createAdapter(
        listVM: ForeignStockSearchListBuilder,
        context: Context
    ): ForeignStockSearchAdapter {
        return ForeignStockSearchAdapter(listVM, context)
    }
}
