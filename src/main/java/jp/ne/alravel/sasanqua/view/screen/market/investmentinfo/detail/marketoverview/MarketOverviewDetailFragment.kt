/*
 * Shows a market overview news report as a modal screen. The presenter is built from the view
 * model, this fragment and a router bound to it when `findRouter()` finds one, and the UI is built
 * from the view model, the presenter and the activity's height. `onCreateView` ties the presenter
 * to the view lifecycle, then `onViewStateRestored` reads the report from the arguments and passes
 * it to the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.marketoverview

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.models.NewsReport
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getActivitySize
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getBooleanRouterParam

class MarketOverviewDetailFragment : BaseModalFragment(),
    FragmentViewBinder<MarketOverviewDetailFragmentUI>, NavigationToolbarListener {
    private val vm by newInstance { MarketOverviewDetailViewModel(kodein) }
    /**
     * Lazy, so it is first created in `onCreateView`; if no router is found, the presenter gets a
     * null router.
     */
    val presenter by lazy {
        MarketOverviewDetailPresenter(
            vm,
            this,
            findRouter()?.bindRouter(this),
            kodein
        )
    }
    /**
     * Created on first access through `disposableHolder`; `requireContext()` throws if the
     * fragment is not attached.
     */
    private val ui by lazy {
        MarketOverviewDetailFragmentUI(
            requireContext(),
            vm,
            presenter,
            getActivitySize().y
        )
    }

    /**
     * If the arguments are missing, not a map, or hold no `NewsReport` under "report", a null
     * report is still passed on.
     */
    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        // The report is passed inside the router parameter map
        val report = if (Build.VERSION.SDK_INT >= 33) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("report") as? NewsReport
        } else {
            // The class-typed overload exists only from API 33.
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("report") as? NewsReport
        }
        presenter.bindReport(
            report,
            this.getBooleanRouterParam("showModalHeader")
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This registers on the view lifecycle before the base class builds the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Each access returns the same lazily created UI.
     */
    override val disposableHolder: MarketOverviewDetailFragmentUI get() = ui

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        disposableHolder.bindToolbar(toolbar, owner)
    }
}
