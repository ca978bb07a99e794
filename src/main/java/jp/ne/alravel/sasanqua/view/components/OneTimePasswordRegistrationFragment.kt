/*
 * Hosts the one-time password registration modal, wiring a navigator, a presenter and the view
 * component together. The router is looked up lazily and passed with a modal event delegate into
 * the presenter, which the UI component receives. Each onCreateView call records the current login
 * state before the base class builds the view.
 */
package jp.ne.alravel.sasanqua.view.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class OneTimePasswordRegistrationFragment :
    BaseModalFragment(),
    FragmentViewBinder<OneTimePasswordRegistrationFragmentUI> {

    /**
     * Null when findRouter finds no router, in which case the presenter receives null.
     */
    val router: Navigator? by lazy {
        findRouter()?.bindRouter(this)
    }

    val presenter: OneTimePasswordRegistrationPresenter by newInstance {
        OneTimePasswordRegistrationPresenter(
            router,
            createModalEventDelegate(),
        )
    }

    override val component: OneTimePasswordRegistrationFragmentUI by newInstance {
        OneTimePasswordRegistrationFragmentUI(presenter)
    }

    private val loginSessionHolder: LoginSessionHolder by instance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Assigned before super.onCreateView runs, so each view creation sees the login state
        // current at that moment.
        showWithLogin = loginSessionHolder.isLoggedIn()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Uses the binder interface's default view creation.
    override fun createView(ui: UiContext<out Fragment>): View =
        super.createView(ui)
}
