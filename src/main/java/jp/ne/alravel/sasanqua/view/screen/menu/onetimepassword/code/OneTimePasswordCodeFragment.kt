/*
 * Shows the modal screen for entering a one-time password code. It connects a fresh view model to
 * a presenter and to the UI component that renders both. The presenter is built lazily on first
 * use, so its router and context are looked up at that moment.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.code

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class OneTimePasswordCodeFragment : BaseModalFragment(), FragmentViewBinder<OneTimePasswordCodeFragmentUI> {
    private val vm by newInstance { OneTimePasswordCodeViewModel() }

    private val presenter by lazy {
        // The router is null when no router is found, and the presenter then shows no alert.
        OneTimePasswordCodePresenter(
            vm = vm,
            router = this.findRouter()?.bindRouter(this),
            kodein = kodein,
            context = context
        )
    }
    override val component by newInstance { OneTimePasswordCodeFragmentUI(vm, presenter) }
    private val loginSessionHolder: LoginSessionHolder by instance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The current login state goes to showWithLogin before the base class creates the view, so
        // it is read again on each view creation.
        showWithLogin(loginSessionHolder.isLoggedIn())
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
