/*
 * Gives ranking child fragments their typed UI component from the abstract factory and their own
 * navigator, while the API mixin, presenter and view model come from the parent fragment. The
 * navigator is built from the DI container with this fragment's bound router and a URL opener. The
 * find methods work only while the parent implements the matching provider interface. Otherwise
 * the presenter and view model lookups throw, and the API mixin lookup returns null.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.CyveTraRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.CyveTraRankingPresenterProvider
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.CyveTraRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.CyveTraRankingViewModelProvider
import org.kodein.di.newInstance
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

abstract class BaseNavCyveTraRankingFragment<C : BaseNavCyveTraRankingUI>
    : BaseFragment(), FragmentViewBinder<BaseNavCyveTraRankingUI> {

    /**
     * Subclasses build their concrete component here; the component delegate below calls this to
     * produce it.
     */
    abstract fun createComponent(): C

    // region ApiLoadingHost

    fun findApiMixin(): APIMixin? {
        // Returns null when there is no parent fragment or the parent is not an ApiLoadingHost, so
        // callers must handle a missing mixin.
        return (parentFragment as? ApiLoadingHost)?.apiMixin
    }

    // endregion ApiLoadingHost

    // region Fragment

    override val component: C by newInstance { createComponent() }

    // endregion Fragment

    // region CyveTraRankingPresenterProvider

    open val presenter: CyveTraRankingNavigator by newInstance {
        // A router is bound only if findRouter finds one; otherwise the navigator receives null
        // for it.
        CyveTraRankingNavigator(
            kodein,
            findRouter()?.bindRouter(this@BaseNavCyveTraRankingFragment),
            createUrlOpener(this@BaseNavCyveTraRankingFragment)
        )
    }

    /**
     * This presenter comes from the parent and is separate from the presenter property above. It
     * throws instead of returning null when no providing parent exists, for example before
     * attachment.
     */
    fun findPresenter(): CyveTraRankingPresenter = (parentFragment
            as? CyveTraRankingPresenterProvider)?.presenter
            ?: throw IllegalStateException("this fragment is not attached.")

    // endregion CyveTraRankingPresenterProvider

    // region CyveTraRankingViewModelProvider

    fun findViewModel(): CyveTraRankingViewModel {
        // Fails the same way as findPresenter when the parent does not supply a view model.
        return (parentFragment as? CyveTraRankingViewModelProvider)?.viewModel
                ?: throw IllegalStateException("this fragment is not attached.")
    }

    // endregion CyveTraRankingViewModelProvider
}
