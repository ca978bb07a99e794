/*
 * Hosts the follow screen. One GoldenCrossHelpState is shared by FollowPresenter and FollowUI, and
 * the presenter also gets the fragment, its context and an optional bound router. The toolbar and
 * the disposables are handed to the UI. The modal flag from the router parameters is pushed into
 * the state whenever view state is restored.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getBooleanRouterParam

class FollowFragment : BaseFragment(), FragmentViewBinder<FollowUI>, NavigationToolbarListener {

    /**
     * A single state instance is passed both to the presenter and to the UI, so both read and
     * write the same streams.
     */
    private val vm by newInstance {
        GoldenCrossHelpState()
    }

    private val presenter by newInstance {
        FollowPresenter(
            kodein,
            vm,
            this@FollowFragment,
            requireContext(),
            this@FollowFragment.findRouter()?.bindRouter(this@FollowFragment)
        )
    }

    private val ui by lazy {
        FollowUI(vm = vm, presenter = presenter,)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        ui.bindToolbar(toolbar, owner)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A router parameter that is missing or null yields false, so the screen is non-modal
        // unless "isModal" is explicitly true.
        vm.isModal.onNext(getBooleanRouterParam("isModal") == true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The presenter is tied to the view lifecycle before the view is built, so what it
        // observes follows the view and not the fragment's longer lifecycle.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createView(ui: UiContext<Fragment>): View = super.createView(ui)

    override val disposableHolder get() = ui
}
