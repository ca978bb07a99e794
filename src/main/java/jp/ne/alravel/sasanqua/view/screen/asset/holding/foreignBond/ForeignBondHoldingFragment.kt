/*
 * Shows the foreign bond holdings screen by building a view model, a presenter that shares it, and
 * a UI component bound to both. On view creation the view lifecycle goes to the presenter so
 * loading can start. On each resume the fragment listens for the cell event that opens the
 * external page and forwards it to the presenter, and the subscription is added to
 * onPauseDisposable.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond.list.ForeignBondHoldingCellModel
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.views.list.modelAnyEvents

internal class ForeignBondHoldingFragment : BaseFragment(),
        FragmentViewBinder<ForeignBondHoldingUI> {

    private val vm: ForeignBondHoldingViewModel by newInstance { ForeignBondHoldingViewModel() }

    /**
     * The fragment itself is passed as the presenter's ApiLoadingSupport, so the presenter's
     * loading calls run through it, along with a URL opener created from this fragment.
     */
    private val presenter: ForeignBondHoldingPresenter by newInstance {
        ForeignBondHoldingPresenter(
            kodein,
            vm,
            this@ForeignBondHoldingFragment,
            this@ForeignBondHoldingFragment.createUrlOpener()
        )
    }

    override val component: ForeignBondHoldingUI by lazy { ForeignBondHoldingUI(vm, presenter) }


    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()

        vm.items
                .modelAnyEvents()
                .asRxOptionalMapped {
                    // Events with another identifier, or whose target is not a
                    // ForeignBondHoldingCellModel, become null and are dropped by unwrapOptional.
                    // The matched model is never used, because openOlsPage takes only the context.
                    if (it.identifier == "ForeignBondHoldingOpenOlsPage" &&
                            ForeignBondHoldingCellModel::class.java.isAssignableFrom(it.target.javaClass)) {
                        it.target as ForeignBondHoldingCellModel
                    } else {
                        null
                    }
                }
                .unwrapOptional()
                .subscribe { presenter.openOlsPage(context) }
                .addTo(onPauseDisposable)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // This uses the view lifecycle rather than the fragment's and is registered before super
        // creates the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
