/*
 * Base fragment for the foreign favorite ranking pages: it builds its own presenter and UI
 * component lazily, and reaches the shared ranking presenter, view model and API mixin by casting
 * its parent fragment. Subclasses supply the component through createComponent, and that same
 * component also serves as the disposable holder.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.base

import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.FavoriteForeignRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.FavoriteForeignRankingPresenterHolder
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.FavoriteForeignRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.FavoriteForeignRankingViewModelHolder
import org.kodein.di.newInstance
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

abstract class BaseNavFavoriteForeignRankingFragment<C : BaseNavFavoriteForeignRankingUI> :
    BaseFragment(),
    FragmentViewBinder<BaseNavFavoriteForeignRankingUI> {

    /**
     * The router is bound only when findRouter finds one; otherwise the presenter gets null and
     * item taps skip navigation.
     */
    open val presenter: BaseNavFavoriteForeignRankingPresenter by newInstance {
        BaseNavFavoriteForeignRankingPresenter(
            kodein,
            findRouter()?.let { bindRouter(it, this@BaseNavFavoriteForeignRankingFragment) }
        )
    }

    /**
     * Returns null when there is no parent or the parent is not an ApiLoadingHost.
     */
    fun findApiMixin(): APIMixin? = (parentFragment as? ApiLoadingHost)?.apiMixin

    fun findPresenter(): FavoriteForeignRankingPresenter {
        val favoriteStockRankingPresenterHolder = parentFragment as? FavoriteForeignRankingPresenterHolder
        // Throws IllegalStateException when there is no parent or it lacks the holder interface,
        // so call this only while attached to such a parent.
        checkNotNull(favoriteStockRankingPresenterHolder) { "this fragment is not attached." }
        return favoriteStockRankingPresenterHolder.presenter
    }

    fun findViewModel(): FavoriteForeignRankingViewModel {
        val viewModelHolder = parentFragment as? FavoriteForeignRankingViewModelHolder
        // Follows the same rule as findPresenter.
        checkNotNull(viewModelHolder) { "this fragment is not attached." }
        return viewModelHolder.viewModel
    }

    override val component: C by newInstance { createComponent() }

    abstract fun createComponent(): C

    /**
     * Disposables are registered with the component instance that createComponent built.
     */
    override val disposableHolder: C
        get() = component
}
