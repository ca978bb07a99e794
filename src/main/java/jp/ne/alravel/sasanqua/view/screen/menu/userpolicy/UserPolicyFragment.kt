/*
 * Hosts the user policy modal. It builds the view model, a presenter routed through the nearest
 * router, and the UI. Before the view is created, it sets `showWithLogin` from the login session
 * and the agreement state. Back presses are passed to the presenter, which decides whether to
 * dismiss.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.userpolicy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.view.screen.menu.AnimationModalFragment
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import org.jetbrains.anko.AnkoContext
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import jp.ne.alravel.sasanqua.state.LoginSessionHolder

class UserPolicyFragment :
    AnimationModalFragment<UserPolicyViewModel, UserPolicyPresenter, UserPolicyFragmentUI>(),
    NavigationToolbarListener {

    /**
     * Resolved lazily from Kodein on first access, which happens in `onCreateView`.
     */
    private val loginSessionHolder by instance<LoginSessionHolder>()
    private val applicationPropertyRepository by instance<ApplicationPropertyRepository>()

    override fun bindView(ui: AnkoContext<out Fragment>): View {
        // The context is attached before the base class binds the view.
        disposableHolder.attachContext(context)
        return super.bindView(ui)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        disposableHolder.bindToolbar(toolbar, owner)
    }

    override fun createComponent(kodein: Kodein): UserPolicyFragmentUI {
        return UserPolicyFragmentUI(vm, presenter)
    }

    override fun createPresenter(kodein: Kodein): UserPolicyPresenter {
        return UserPolicyPresenter(
            vm,
            this,
            this,
            findRouter()?.bindRouter(this),
            kodein
        )
    }

    override fun createVm(kodein: Kodein): UserPolicyViewModel {
        return UserPolicyViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both conditions must hold: a logged-in user who has not yet agreed gives false. It is
        // assigned before calling the base, so the value is already set when the view is created.
        showWithLogin = loginSessionHolder.isLoggedIn() &&
                applicationPropertyRepository.isAgreedForApplication()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The presenter always returns false, so this never allows the default dismissal; the
     * presenter dismisses by itself when it is not in agreement mode.
     */
    override fun isDismissible(): Boolean = presenter.onBackPressed()
}
