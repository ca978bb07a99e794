/*
 * Builds the domestic stock search screen on top of the shared stock search UI by filling in three
 * hooks. Toolbar setup reads the view model's current action type once, then colours the toolbar
 * or makes it closable, and wires its click or close handler to the presenter, which either resets
 * the search or hides the results. View setup adds a loading overlay whose visibility follows the
 * owner's API loading flags, with the subscription kept in disposables. Adapter creation wraps the
 * list view model in a DomesticStockSearchAdapter.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic

import android.content.Context
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.combineFlags
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.BaseStockSearchUI
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.styleToolbar
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.ViewStyler
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI

class DomesticStockSearchUI(
    vm: DomesticStockSearchViewModel,
    presenter: DomesticStockSearchPresenter
) : BaseStockSearchUI<Fragment, DomesticStockSearchViewModel, DomesticStockSearchPresenter, StockSearchItem, DomesticStockSearchViewTypeProvider, DomesticStockSearchAdapter, DomesticStockSearchEmptyStateAdapter>(vm, presenter) {

    /**
     * Only a DefaultNavigationToolbar is configured, and any other Toolbar is left as it is. The
     * action type is read once here, so a later push to actionType does not restyle a toolbar that
     * is already set up.
     */
    override fun setupToolbar(toolbar: Toolbar, owner: Fragment) {
        if (toolbar is DefaultNavigationToolbar) {
            when (viewModel.actionType.requireValue()) {
                is StockSearchActionType.Detail ->
                    toolbar.showNavigationIcon()

                is StockSearchActionType.TradeStockBuy,
                is StockSearchActionType.TradeMarginOpenBuy -> {
                    // Buy actions colour the toolbar with the buy colour attribute, and a tap
                    // anywhere on the toolbar clears the current search.
                    toolbar.styleToolbar(
                        R.attr.lg_color_order_navigetion_bar_text, R.attr.lg_color_buy)
                    toolbar.setOnClickListener {
                        presenter.resetSearch()
                    }
                }

                is StockSearchActionType.TradeMarginOpenSell -> {
                    // Same as the buy branch, except that it uses the sell colour attribute.
                    toolbar.styleToolbar(
                        R.attr.lg_color_order_navigetion_bar_text, R.attr.lg_color_sell)
                    toolbar.setOnClickListener {
                        presenter.resetSearch()
                    }
                }

                is StockSearchActionType.Favorite -> {
                    // Favorite gets a closable toolbar with no icon argument passed, and closing
                    // hides the result list instead of resetting the search.
                    owner.customizeToolbarForClosableModel(toolbar) {
                        presenter.hideResults()
                    }
                }

                is StockSearchActionType.PriceAlert -> {
                    // Differs from Favorite only in passing the close icon explicitly.
                    owner.customizeToolbarForClosableModel(
                        toolbar,
                        SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE
                    ) {
                        presenter.hideResults()
                    }
                }
            }
        }
    }

    override fun ViewManager.configureView(ui: AnkoContext<Any>) {
        // The overlay is built with the context of this ViewManager and is styled before the
        // loading flags are attached.
        val view = LoadingView(AnkoInternals.getContext(this), LoadingViewUI())
        ViewStyler.of(view).setEnabled(true)
        view.applyStyle(null)
        (ui.owner as? ApiLoadingHost)?.let { apiMixinAware ->
            apiMixinAware.combineFlags(listOf("AlertRegisterRouter:loadTradeStock", "AlertRegisterRouter:loadStockPriceResult"))
                .subscribe(view.loadingVisible::onNext)
                .addTo(disposables)
        }
        // The view is added last, after styling and subscribing. If the owner is not an
        // ApiLoadingHost, the subscription is skipped and nothing here drives loadingVisible.
        AnkoInternals.addView(this, view)
    }

    /**
     * Wraps the empty-state list view model in the adapter that renders its items for the given
     * context.
     */
    override fun createAdapter(listVM: DomesticStockSearchEmptyStateAdapter, context: Context): DomesticStockSearchAdapter =
        DomesticStockSearchAdapter(listVM, context)
}
