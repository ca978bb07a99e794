/*
 * Shows a stock chart detail screen as a modal that forces landscape orientation while resumed. In
 * onCreateView it registers a handler for modal actions, then passes values from the router
 * parameter map to the presenter and ties the presenter to the view lifecycle. The presenter and
 * the UI component are lazy, and the presenter reads chartDetailActionModalId, so the registration
 * in onCreateView must run before either is first used.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import app.fragment.bindViewModel
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener

class StockChartDetailLandscapeFragment : BaseModalFragment(), NavigationToolbarListener, FragmentViewBinder<StockChartDetailLandscapeFragmentUI> {

    private val vm by newInstance { StockChartDetailViewModel(kodein) }
    /**
     * Building the presenter reads the lateinit modal id, so touching it before onCreateView
     * assigns that id throws UninitializedPropertyAccessException.
     */
    private val presenter by lazy {
        StockChartDetailPresenter(
            kodein,
            vm,
            this,
            requireContext(),
            getFragmentNavigator(),
            chartDetailActionModalId,
            "",
            createModalEventDelegate(),
            createUrlOpener(),
            ""
        )
    }

    private lateinit var chartDetailActionModalId: String

    /**
     * The component needs the presenter, so it carries the same ordering rule as the presenter.
     */
    override val component by lazy { StockChartDetailLandscapeFragmentUI(vm, presenter) }

    override fun onResume() {
        super.onResume()
        // Lock the screen to landscape unless it already is
        OrientationHelper.apply {
            // Because apply is inline, this return leaves onResume, so the lock is skipped when
            // the screen is already landscape.
            if (isLandscape(activity)) return
            lockLandscape(activity)
        }
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        bindViewModel(vm)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The handler ignores any result that is not a GeneralOrderAction, and returns without
        // closing the modal when the fragment has no activity.
        chartDetailActionModalId = registerModalAction("StockChartDetailFragment:chartDetailActionModalKey") {
            if (it !is GeneralOrderAction) return@registerModalAction
            if (requireContext() != null) {
                presenter.closeModal(activity ?: return@registerModalAction, it)
            }
        }

        bindViewModel(vm)

        // A key that is absent, or whose value has another type, reaches the presenter as null.
        presenter.setStockDetail(
            tabTitle = routerParam("name"),
            code = routerParam("code"),
            exchangeType = routerParam("exchange"),
            bestExchangeType = routerParam("bestExecutionType"),
            market = routerParam("market"),
            tradingRegulations = routerParam("tradingRegulations"),
            summary = routerParam("assetSummaryResult")
        )

        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Reads a value of the expected type from the router parameter map in the arguments
    private inline fun <reified T> routerParam(key: String): T? {
        // Only API 33 and later provide the class-checked overload, so older versions fall back to
        // the deprecated one.
        val serializable = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        // T is reified, so the cast checks the real type: asking for a String where the map holds
        // an Int returns null rather than throwing.
        return (serializable as? Map<*, *>)?.get(key) as? T
    }
}
