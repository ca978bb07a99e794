/*
 * Fragment for the stock detail chart that lazily builds its view model, presenter and UI and ties
 * them to the view lifecycle. Its DI container extends the container of the nearest KodeinAware
 * parent fragment. The presenter receives that container, the view model, this fragment, the
 * context and a navigator, and the UI also acts as the disposable holder.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.chart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.newInstance
import simplex.laguna.ui.extensions.findParentFragment

class DomesticStockDetailChartFragment : BaseFragment(), FragmentViewBinder<DomesticStockDetailChartUI> {

    private val viewModel by newInstance { DomesticStockDetailChartViewModel(kodein) }

    private val presenter by newInstance {
        DomesticStockDetailChartPresenter(
            kodein,
            viewModel,
            this@DomesticStockDetailChartFragment,
            requireContext(),
            getFragmentNavigator()
        )
    }

    // DI container of the nearest parent fragment that provides one
    private val parentKodein by lazy {
        (findParentFragment { it is KodeinAware } as? KodeinAware)!!.kodein
    }

    /**
     * Built on first use; if no parent fragment is KodeinAware, the !! in parentKodein throws at
     * that point.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }

    private val ui: DomesticStockDetailChartUI by lazy { DomesticStockDetailChartUI(viewModel, presenter) }

    override val disposableHolder: DomesticStockDetailChartUI
        get() = ui

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both observe viewLifecycleOwner, so they follow the view's lifetime rather than the
        // fragment's; the view itself comes from the base class.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        ui.bindLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
