/*
 * Hosts the modal screen for choosing which one-time password entry to edit. The lazily made view
 * model is shared by the presenter and the UI component, both built through Kodein's newInstance,
 * and the presenter also gets this fragment's router binding when a router is found. On view
 * creation the presenter is attached to the fragment lifecycle before the UI component binds its
 * views, and toolbar setup is passed on to the component.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.editselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import jp.ne.alravel.sasanqua.state.LoginSessionHolder

class OneTimePasswordEditSelectFragment : BaseModalFragment(),
                                          FragmentViewBinder<OneTimePasswordEditSelectFragmentUI>,
                                          NavigationToolbarListener {

    private val viewModel by lazy { OneTimePasswordEditSelectViewModel() }

    private val presenter: OneTimePasswordEditSelectPresenter by newInstance {
        // When findRouter() yields null, the presenter is built with a null router argument.
        OneTimePasswordEditSelectPresenter(
                kodein,
                viewModel,
                findRouter()?.bindRouter(this@OneTimePasswordEditSelectFragment)
        )
    }

    override val component: OneTimePasswordEditSelectFragmentUI by newInstance {
        OneTimePasswordEditSelectFragmentUI(
                viewModel,
                presenter
        )
    }

    private val loginSessionHolder: LoginSessionHolder by instance()

    @Suppress("NAME_SHADOWING")
    override fun createView(ui: AnkoContext<out Fragment>): View {
        // Reading the delegated property into a local builds the presenter before the view is
        // bound; the annotation only silences the shadowing warning.
        val presenter = presenter
        presenter.observeViewLifecycle(lifecycle)
        return super<FragmentViewBinder>.bindView(ui)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read again on every view creation, and assigned before super.onCreateView runs, so it
        // reflects the login state at that moment.
        showWithLogin = loginSessionHolder.isLoggedIn()
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
