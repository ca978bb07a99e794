/*
 * Supplies the view model, presenter and UI for the market overview list to
 * BaseInvestmentInfoListFragment through its factory overrides. The presenter gets the view model,
 * this fragment, a router bound to the fragment when one is found (otherwise null), and the Kodein
 * container.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.marketoverview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.base.BaseInvestmentInfoListFragment

import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport
import org.kodein.di.newInstance

import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class MarketOverviewListFragment: BaseInvestmentInfoListFragment<MarketOverviewListViewModel, MarketOverviewListPresenter, MarketOverviewListUI>() {
    override fun createPresenter(kodein: Kodein, vm: MarketOverviewListViewModel, apiHandler: ApiLoadingSupport): MarketOverviewListPresenter
            = MarketOverviewListPresenter(vm, this, findRouter()?.bindRouter(this), kodein)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered before the base class builds the view, so the presenter follows the view's
        // lifecycle, not the fragment's.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * This delegate and createComponent both build a MarketOverviewListUI from the same view model
     * and presenter.
     */
    override val component: MarketOverviewListUI by newInstance { MarketOverviewListUI(vm, presenter) }

    override fun createComponent() = MarketOverviewListUI(vm, presenter)

    override fun createViewModel(): MarketOverviewListViewModel = MarketOverviewListViewModel(kodein)


}
