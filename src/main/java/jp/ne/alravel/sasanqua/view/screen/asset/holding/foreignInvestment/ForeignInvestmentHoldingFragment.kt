/*
 * Shows a list of foreign investment holdings and opens an external site when a holding's open
 * action fires. One view model is shared by the presenter and the UI component. The presenter is
 * bound to the view lifecycle in onCreateView. Each onResume subscribes to the list's cell events
 * and registers that subscription with onPauseDisposable.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment.list.ForeignInvestmentHoldingCellModel
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.views.list.ActionCellEvent
import simplex.laguna.ui.views.list.modelAnyEvents

class ForeignInvestmentHoldingFragment : BaseFragment(),
    FragmentViewBinder<ForeignInvestmentHoldingUI> {

    private val vm: ForeignInvestmentHoldingViewModel by newInstance { ForeignInvestmentHoldingViewModel() }

    private val presenter: ForeignInvestmentHoldingPresenter by newInstance {
        // The presenter gets the same view model instance the UI component reads, so both act on
        // one item list.
        ForeignInvestmentHoldingPresenter(this.kodein, vm, this@ForeignInvestmentHoldingFragment, createUrlOpener())
    }

    /**
     * Built lazily on first access, by which point the delegated view model and presenter can be
     * created.
     */
    override val component: ForeignInvestmentHoldingUI by lazy {
        ForeignInvestmentHoldingUI(vm, presenter)
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        // Opens the foreign investment site for cells selected with the open event
        vm.items.modelAnyEvents()
            .distinctUntilChanged()
            .asRxOptionalMapped<ActionCellEvent, ForeignInvestmentHoldingCellModel> {
                // Events with another identifier, or whose target is not a holding cell or a
                // subclass of it, map to null and are dropped by unwrapOptional.
                if (it.identifier == "ForeignInvestmentHoldingOpenOlsPage" &&
                    ForeignInvestmentHoldingCellModel::class.java.isAssignableFrom(it.target::class.java)
                ) {
                    it.target as ForeignInvestmentHoldingCellModel
                } else {
                    null
                }
            }
            .unwrapOptional()
            .subscribe {
                // The cell's data code decides which holding the opened site shows.
                presenter.openForeignInvestmentSite(requireContext(), it.data.code)
            }
            .addTo(onPauseDisposable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding to the view lifecycle ties the presenter to the view's lifecycle rather than the
        // fragment's.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
