/*
 * Shows the bond holdings through a UI component built lazily from a view model and a presenter
 * that the fragment creates. The presenter is given the fragment and a URL opener made from it. It
 * follows the view's lifecycle from view creation. While the fragment is resumed, tapping a
 * flagged cell makes the presenter open the domestic bond page.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.bond

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.screen.asset.holding.bond.list.BondHoldingCellModel
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.views.list.ActionCellEvent
import simplex.laguna.ui.views.list.modelAnyEvents

class BondHoldingFragment : BaseFragment(), FragmentViewBinder<BondHoldingUI> {

    private val vm: BondHoldingViewModel by newInstance { BondHoldingViewModel() }
    private val presenter: BondHoldingPresenter by newInstance {
        BondHoldingPresenter(
            kodein,
            vm,
            this@BondHoldingFragment,
            createUrlOpener(this@BondHoldingFragment)
        )
    }

    override val component: BondHoldingUI by lazy { BondHoldingUI(vm, presenter) }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        // A new subscription is made on each resume and added to onPauseDisposable. The subscriber
        // ignores which cell was tapped and passes only the context.
        vm.items.modelAnyEvents()
            .asRxOptionalMapped<ActionCellEvent, BondHoldingCellModel?> { actionCellEvent ->
                val target = actionCellEvent.target
                // Only events with this identifier whose target is a bond holding cell pass; any
                // other event maps to null.
                if (actionCellEvent.identifier == "BondHoldingOpenOlsPage" && target is BondHoldingCellModel) {
                    target
                } else {
                    null
                }
            }.unwrapOptional()
            .subscribe { presenter.openOlsDomesticBond(requireContext()) }
            .addTo(onPauseDisposable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the view's lifecycle rather than the fragment's, and registers before the
        // superclass builds the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
