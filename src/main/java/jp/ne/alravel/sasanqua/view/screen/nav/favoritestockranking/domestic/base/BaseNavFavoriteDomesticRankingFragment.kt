package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.FavoriteDomesticRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.FavoriteDomesticRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.PresenterHolder
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.ViewModelHolder
import org.kodein.di.newInstance
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

/**
 * Subclasses fix the UI type C, while the view binder interface is typed to the shared base UI, so
 * both can refer to the same component.
 */
abstract class BaseNavFavoriteDomesticRankingFragment<C : BaseNavFavoriteDomesticRankingUI> : BaseFragment(), FragmentViewBinder<BaseNavFavoriteDomesticRankingUI> {

    /**
     * The router argument is null when no router is found; otherwise that router is bound to this
     * fragment.
     */
    open val presenter: RankingNavigator by newInstance {
        RankingNavigator(kodein, this@BaseNavFavoriteDomesticRankingFragment,
            findRouter()?.bindRouter(this@BaseNavFavoriteDomesticRankingFragment), createUrlOpener(this@BaseNavFavoriteDomesticRankingFragment)
        )
    }

    /**
     * Built from the subclass's createComponent through the Kodein newInstance delegate.
     */
    override val component: C by newInstance {
        createComponent()
    }

    // Shared state below is provided by the parent fragment.
    @JvmName("parentApiMixin")
    fun getApiMixin(): APIMixin? = (parentFragment as? ApiLoadingHost)?.apiMixin

    val favoritePresenter: FavoriteDomesticRankingPresenter get() = rankingPresenter

    /**
     * Resolved from the parent on every read, not cached, so reading it before attach or under a
     * parent that is not a PresenterHolder throws IllegalStateException.
     */
    val rankingPresenter: FavoriteDomesticRankingPresenter
    get() = (parentFragment as? PresenterHolder)?.presenter ?: throw IllegalStateException("this fragment is not attached.")

    /**
     * Same parent lookup as rankingPresenter, against ViewModelHolder, and it fails the same way.
     */
    val viewModel: FavoriteDomesticRankingViewModel
    get() = (parentFragment as? ViewModelHolder)?.vm ?: throw IllegalStateException("this fragment is not attached.")

    /**
     * Subclasses return their concrete UI here; the component property is its only caller.
     */
    abstract fun createComponent(): C
}
