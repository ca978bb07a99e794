/*
 * Hosts the first-run instruction screen. It builds FirstInstructionUI from a state object and the
 * presenter, and registers that state once the view state is restored. It asks the presenter
 * whether a back press may dismiss the screen.
 */
package jp.ne.alravel.sasanqua.view.screen.firstinstruction

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.common.BackPressHandler
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import org.jetbrains.anko.AnkoContext as UiContext

class FirstInstructionFragment : BaseFragment(), FragmentViewBinder<FirstInstructionUI>, BackPressHandler {
    private val state = FirstInstructionView()

    override val component: FirstInstructionUI by newInstance { FirstInstructionUI(state, presenter) }

    /**
     * Created on first use, which happens when the UI is built; if no router is found, the
     * presenter's navigation calls do nothing.
     */
    private val presenter: FirstInstructionPresenter by lazy {
        FirstInstructionPresenter(this, this, findRouter()?.bindRouter(this), createUrlOpener(), kodein)
    }

    @SuppressLint("MissingSuperCall")
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        registerRxStateViewModel(state)
    }

    override fun createView(parentCtx: UiContext<out Fragment>): View = super<FragmentViewBinder>.bindView(parentCtx)

    /**
     * The presenter always answers false here.
     */
    override fun isDismissible(): Boolean = presenter.isBackHandled()
}
