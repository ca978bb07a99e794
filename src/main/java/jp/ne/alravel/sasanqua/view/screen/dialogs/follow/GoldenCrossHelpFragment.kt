/*
 * Shows GoldenCrossHelpUI in a modal fragment. The UI is created lazily with a presenter built by
 * Kodein's newInstance from kodein and a router bound to this fragment. The router is null when
 * findRouter finds none.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class GoldenCrossHelpFragment
    : BaseModalFragment(),
        FragmentViewBinder<GoldenCrossHelpUI> {

    override val component: GoldenCrossHelpUI by lazy { GoldenCrossHelpUI(presenter) }

    private val presenter: GoldenCrossHelpPresenter by newInstance {
        GoldenCrossHelpPresenter(
            kodein,
            findRouter()?.bindRouter(this@GoldenCrossHelpFragment)
        )
    }
}
