/*
 * Modal fragment that wires one view model, a presenter and a UI component together. The presenter
 * and the UI get the same view model instance, so the UI sees what the presenter publishes. The
 * presenter is set up before the view is bound.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.status

import android.view.View

import androidx.fragment.app.Fragment

import org.jetbrains.anko.AnkoContext

import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder

import org.kodein.di.newInstance

class GalroTixViewingConditionAndStatusFragment : BaseModalFragment(),
    FragmentViewBinder<GalroTixViewingConditionAndStatusUI> {

    val vm by newInstance { GalroTixViewingConditionAndStatusViewModel() }

    val presenter by lazy {
        GalroTixViewingConditionAndStatusPresenter(
            this, kodein, vm
        )
    }

    override fun createView(ui: AnkoContext<Fragment>): View {
        // Passes the view's lifecycle rather than the fragment's, so the presenter's load effect
        // follows the view.
        presenter.setup(viewLifecycleOwner.lifecycle)
        return super<FragmentViewBinder>.bindView(ui)
    }

    override val component by lazy {
        GalroTixViewingConditionAndStatusUI(
            presenter, vm
        )
    }
}
