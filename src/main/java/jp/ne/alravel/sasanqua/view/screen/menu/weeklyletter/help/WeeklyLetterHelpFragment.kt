/*
 * Hosts the weekly letter help modal: a presenter built from the fragment's kodein and router,
 * plus a lazily built UI. The UI gets that presenter, the title and the "message" and "subMessage"
 * router parameters.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.help

import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getStringRouterParam

class WeeklyLetterHelpFragment : BaseModalFragment(),
        FragmentViewBinder<WeeklyLetterHelpFragmentUI> {

    private val presenter: WeeklyLetterHelpPresenter by newInstance {
        // If findRouter finds none, the presenter receives a null router.
        WeeklyLetterHelpPresenter(kodein, this@WeeklyLetterHelpFragment.findRouter()?.bindRouter(this@WeeklyLetterHelpFragment))
    }

    override val component by lazy {
        WeeklyLetterHelpFragmentUI(
            this.presenter,
            title,
            getStringRouterParam("message"),
            getStringRouterParam("subMessage")
        )
    }
}
