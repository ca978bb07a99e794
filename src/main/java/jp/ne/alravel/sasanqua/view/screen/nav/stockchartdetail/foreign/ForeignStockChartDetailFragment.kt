/*
 * Shows a foreign stock's chart detail as a modal screen, built from a view model, a presenter and
 * a lazily created UI component. When the view is created, the presenter receives order, price and
 * holdings data from the router arguments. Order actions picked in two registered modals either
 * run at once or, when they come back from the landscape modal, are held in pendingAction. A held
 * action is saved across recreation and runs in onResume once the activity's orientation matches;
 * otherwise the screen is locked to portrait.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.foreign

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import java.io.Serializable

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.ForeignStockForOrderResult
import jp.ne.alravel.sasanqua.models.ForeignStockPriceInfo
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingResult
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.isOrientationMismatched
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import jp.ne.alravel.sasanqua.utils.OrientationHelper

import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.ui.common.NavigationToolbarListener

class ForeignStockChartDetailFragment : BaseModalFragment(), NavigationToolbarListener,
        FragmentViewBinder<ForeignStockChartDetailFragmentUI> {

    /**
     * A new view model built from this fragment's kodein, shared by both the presenter and the UI
     * component.
     */
    private val vm: ForeignStockChartDetailViewModel by newInstance { ForeignStockChartDetailViewModel(kodein) }

    private val trackingUtil: TrackingUtil by instance<TrackingUtil>()

    /**
     * Built on first use and reads both modal ids, so it must not be touched before onCreate
     * assigns them, or the lateinit access throws.
     */
    private val presenter: ForeignStockChartDetailPresenter by lazy {
        ForeignStockChartDetailPresenter(kodein, vm, this, requireContext(), getFragmentNavigator(),
                chartDetailActionModalId, chartDetailLandscapeId, createModalEventDelegate(),
                createUrlOpener())
    }

    /**
     * Created on first access, which also creates the presenter if it does not exist yet.
     */
    override val component: ForeignStockChartDetailFragmentUI by lazy {
        ForeignStockChartDetailFragmentUI(vm, presenter)
    }

    /**
     * Key returned when the action modal is registered; it is handed to the presenter.
     */
    private lateinit var chartDetailActionModalId: String
    private lateinit var chartDetailLandscapeId: String

    // Order action held back until the screen is in the right orientation to run it
    private var pendingAction: GeneralOrderAction? = null

    override fun onResume() {
        super.onResume()
        val action = pendingAction
        val activity = this.activity
        // The held action runs only when the activity exists, its orientation is not mismatched
        // and an action is waiting. Every other case, including having no held action, locks the
        // screen to portrait.
        if (activity != null && !activity.isOrientationMismatched() && action != null) {
            context?.let { it1 ->
                presenter.onAction(action, it1)
            }
            // Cleared even when context was null, so a held action is never retried.
            pendingAction = null
        } else {
            OrientationHelper.lockPortrait(activity)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that onCreate reads back, so a held action outlives recreation
        // of the fragment.
        outState.putSerializable("chartDetailAction", pendingAction)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
        // Set after the component binds the toolbar, so this title replaces any title set there.
        toolbar.title = context?.getString(R.string.foreign_stock_chart_detail_title)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A payload from the action modal runs straight away if it is a GeneralOrderAction; other
        // modal states are ignored.
        chartDetailActionModalId =
            registerModalAction("ForeignStockChartDetailFragment:chartDetailActionModalKey") {
            (it as? ProjectSemiModalFragment.ModalState.PayloadState)?.run { payload as? GeneralOrderAction }?.let {
                context?.let { it1 -> presenter.onAction(it, it1) }
           }
        }

        // A GeneralOrderAction from the landscape modal is only held here, and it runs in the next
        // onResume once the orientation fits.
        chartDetailLandscapeId =
            registerModalAction("StockChartDetailFragment:chartDetailLandscapeKey") {
                (it as? GeneralOrderAction)?.let {
                    pendingAction = it
                }
            }
        // On API 33 and later the typed getSerializable overload is used, on older versions the
        // untyped one; anything that is not a GeneralOrderAction becomes null.
        pendingAction = savedInstanceState?.let {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                it.getSerializable("chartDetailAction", Serializable::class.java) as? GeneralOrderAction
            }else{
                it.getSerializable("chartDetailAction") as? GeneralOrderAction
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Order, price and holdings are each read from the same lgRouterParam map. A missing
        // argument bundle, missing key or wrong type gives null for that value instead of
        // throwing. The element type of the holdings list is not checked, which is why the warning
        // is suppressed.
        presenter.applyResults(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Serializable>)?.get("order") as? ForeignStockForOrderResult
            } else {
                (arguments?.getSerializable("lgRouterParam") as? Map<String, Serializable>)?.get("order") as? ForeignStockForOrderResult
            },
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Serializable>)?.get("price") as? ForeignStockPriceInfo
            } else {
                (arguments?.getSerializable("lgRouterParam") as? Map<String, Serializable>)?.get("price") as? ForeignStockPriceInfo
            },
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Serializable>)?.get("holdings") as? List<ForeignStockHoldingResult>
            } else {
                (arguments?.getSerializable("lgRouterParam") as? Map<String, Serializable>)?.get("holdings") as? List<ForeignStockHoldingResult>
            }
        )

        // The presenter follows the view's lifecycle, which is separate from the fragment's and
        // starts over with each new view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Null while the fragment has no context.
     */
    override val screenName: String? get() = this.context?.getString(R.string.foreign_stock_chart_detail_screen_view_name)

    companion object
}
