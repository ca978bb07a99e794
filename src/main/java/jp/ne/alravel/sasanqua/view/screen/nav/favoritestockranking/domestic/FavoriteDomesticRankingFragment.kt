/*
 * Hosts the domestic favorite-stock ranking as a tabbed pager and exposes its ViewModel and
 * presenter through the holder interfaces. Initialization binds the API mixin and feeds each tab
 * change into the ViewModel's isUp flag. Creating the view lazily builds the presenter and hands
 * it the view lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.view.components.tabview.ProjectTabPager
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.ApiLoadingHost as APIMixinHandler
import simplex.laguna.application.mixin.attachAPIMixin
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class FavoriteDomesticRankingFragment : 
    ProjectTabPager(), 
    ViewModelHolder,
    PresenterHolder,
    KodeinAware, 
    APIMixinHandler {

    /**
     * Set only through attachMixin; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var apiMixin: APIMixin
    
    override val kodein: Kodein by closestKodein()

    override fun attachMixin(mixin: APIMixin) {
        apiMixin = mixin
    }

    /**
     * Every selected index except 1 maps to true, so index 0 sets isUp true and index 1 sets it
     * false.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // バインドAPIMixin
        attachAPIMixin()
        // The first tab is the rising ranking
        pagerState.selectedTab.map { it != 1 }.subscribe(vm.isUp::onNext)
    }

    override val vm: FavoriteDomesticRankingViewModel by lazy { FavoriteDomesticRankingViewModel() }
    /**
     * Built on first access, which onCreateView triggers; the navigator is null when findRouter
     * finds no router or the binding returns null.
     */
    override val presenter: FavoriteDomesticRankingPresenter by lazy {
        val navigator: Navigator? = findRouter()?.bindRouter(this)
        FavoriteDomesticRankingPresenter(vm, this, this, navigator, kodein)
    }

    /**
     * 画面表示ライフタイムを購読する
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reading presenter here is what constructs it, so the ViewModel and router binding are
        // resolved at view creation.
        presenter.observeViewLifecycle(this.viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
