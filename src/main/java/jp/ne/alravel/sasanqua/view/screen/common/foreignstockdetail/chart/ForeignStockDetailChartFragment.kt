/*
 * Hosts a foreign stock's chart screen. It builds its own view model and presenter from a Kodein
 * container that extends the nearest KodeinAware parent fragment's container, and hands both to
 * the chart UI component.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.chart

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

import simplex.laguna.ui.extensions.findParentFragmentByType

internal class ForeignStockDetailChartFragment : BaseFragment(), FragmentViewBinder<ForeignStockDetailChartUI> {

    private val vm: ForeignStockDetailChartViewModel by newInstance {
        ForeignStockDetailChartViewModel(this.kodein)
    }

    /**
     * The presenter is created on first access, in onCreateView, where requireContext() already
     * has an attached context.
     */
    private val presenter: ForeignStockDetailChartPresenter by newInstance {
        ForeignStockDetailChartPresenter(
            this.kodein,
            vm,
            this@ForeignStockDetailChartFragment,
            requireContext(),
            getFragmentNavigator()
        )
    }

    // Kodein of the nearest parent fragment that provides one
    private val parentKodein by lazy { findParentFragmentByType<KodeinAware>()!!.kodein }
    /**
     * Built lazily, so the parent lookup runs only on first use; the !! throws if no KodeinAware
     * parent exists.
     */
    override val kodein = Kodein.lazy { extend(parentKodein) }
    override val component: ForeignStockDetailChartUI by lazy { ForeignStockDetailChartUI(vm, presenter) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter follows the view lifecycle, not the fragment's, so it is attached again
        // each time the view is recreated.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        // The component is bound to the view lifecycle by bindView.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
