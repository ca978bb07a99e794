/*
 * Acts as one tab page of the favorite foreign ranking screen, pairing a view model created with
 * the fragment and a presenter built on demand from that view model, this fragment and the Kodein
 * container. An API mixin is attached during initialization and stored for host use.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign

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

class FavoriteForeignRankingFragment :
        ProjectTabPager(),
        ApiLoadingHost,
        KodeinAware,
        FavoriteForeignRankingViewModelHolder,
        FavoriteForeignRankingPresenterHolder {

    /**
     * Assigned only in attachMixin; lateinit means reading it before then throws.
     */
    override lateinit var apiMixin: APIMixin
    override val viewModel = FavoriteForeignRankingViewModel()
    override val kodein: Kodein by closestKodein()

    override fun attachMixin(mixin: APIMixin) {
        apiMixin = mixin
    }
    /**
     * Built on first access, which here is onCreateView, so kodein is resolved after the fragment
     * is attached.
     */
    override val presenter: FavoriteForeignRankingPresenter by lazy {
        FavoriteForeignRankingPresenter(viewModel, this, kodein)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachAPIMixin(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the view lifecycle rather than the fragment's own, so observation follows each
        // recreated view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
