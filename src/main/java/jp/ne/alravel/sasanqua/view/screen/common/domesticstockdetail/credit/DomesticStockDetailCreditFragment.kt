/*
 * Shows a stock's credit-balance detail screen. A child Kodein container inherits the bindings of
 * the nearest Kodein-aware parent fragment, which supplies the shared stock view model. The credit
 * view model and presenter are built through this container and passed to the UI component. The
 * presenter starts observing the view lifecycle when the view is created.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.credit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.ui.extensions.findParentFragment

class DomesticStockDetailCreditFragment : BaseFragment(),
        FragmentViewBinder<DomesticStockDetailCreditUI> {
    /**
     * Built on first access, so the parent lookup runs then rather than when the fragment is
     * constructed.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }

    // Kodein of the nearest parent fragment that provides one.
    private val parentKodein by lazy {
        // The !! throws if no ancestor fragment is KodeinAware, so this fragment must be hosted
        // under one.
        findParentFragment { it is KodeinAware }?.let { it as KodeinAware }!!.kodein
    }

    private val stockViewModel: DomesticStockViewModel by instance()

    val vm by newInstance { CreditBalanceViewModels() }

    val presenter by newInstance {
        DomesticStockDetailCreditPresenter(
                vm,
                stockViewModel,
                kodein,
                this@DomesticStockDetailCreditFragment,
                createUrlOpener(this@DomesticStockDetailCreditFragment)
        )
    }

    override val component: DomesticStockDetailCreditUI by lazy { DomesticStockDetailCreditUI(vm, presenter) }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Observes the view's lifecycle rather than the fragment's, so each recreated view gets
        // its own lifecycle.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
