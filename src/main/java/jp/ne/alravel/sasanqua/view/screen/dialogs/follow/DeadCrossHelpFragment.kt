/*
 * Shows the dead-cross help as a modal fragment. A RouterPresenter is built from the DI container
 * and from this fragment's router, if one is found, bound to the fragment. That presenter is
 * passed to DeadCrossHelpUI, which builds the view and also holds the disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class DeadCrossHelpFragment : BaseModalFragment(), FragmentViewBinder<DeadCrossHelpUI> {

    private val presenter by newInstance {
        // findRouter may give null, and the presenter then receives a null bound router instead of
        // failing.
        val router: Router? = this@DeadCrossHelpFragment.findRouter()
        RouterPresenter(kodein, router?.bindRouter(this@DeadCrossHelpFragment))
    }

    private val ui by lazy {
        DeadCrossHelpUI(presenter)
    }

    override fun createView(ui: UiContext<Fragment>): View = super.createView(ui)

    override val disposableHolder get() = ui
}
