/*
 * Hosts a tab pager for the CyveTra ranking and exposes one lazily built view model and presenter
 * through the provider interfaces. onInitialize attaches the API mixin and feeds the selected tab
 * into the view model, and each new view then registers its lifecycle with the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.view.components.tabview.ProjectTabPager
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.application.mixin.attachAPIMixin

class CyveTraRankingFragment : ProjectTabPager(), ApiLoadingHost, KodeinAware, CyveTraRankingViewModelProvider, CyveTraRankingPresenterProvider {

    /**
     * This is lateinit, so reading it before attachMixin has assigned it throws.
     */
    override lateinit var apiMixin: APIMixin

    override val kodein: Kodein by closestKodein()

    override fun attachMixin(mixin: APIMixin) {
        apiMixin = mixin
    }

    override val viewModel: CyveTraRankingViewModel by lazy {
        CyveTraRankingViewModel(kodein)
    }

    override val presenter: CyveTraRankingPresenter by lazy {
        CyveTraRankingPresenter(viewModel, this, kodein)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachAPIMixin()
        // The second tab is the falling (ascending) ranking
        pagerState.selectedTab.map { it == 1 }.subscribe(viewModel.isAscendingSelected::onNext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter observes each view's lifecycle, since views can be recreated while the
        // fragment stays alive.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
