/*
 * Shows a stock's chart detail inside a modal, building a view model, a presenter and a UI
 * component and passing the router map stored under "lgRouterParam" into them. In onCreate two
 * modal result keys are registered: one result is handled at once, the other is kept in
 * chartDetailAction, saved across state, and replayed in onResume once orientation allows.
 * onCreate also watches dialog events for the regulation dialog and requests regulations when the
 * user confirms. The presenter is lazy and reads the ids set in onCreate, so it must not be
 * touched earlier.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import app.dialog.SimpleDialogFragment

import io.reactivex.rxkotlin.addTo

import java.io.Serializable

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.service.requestRegulationsAndOpenModal
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import jp.ne.alravel.sasanqua.utils.OrientationHelper

import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.manager.DialogManager

class StockChartDetailFragment : BaseModalFragment(), NavigationToolbarListener, FragmentViewBinder<StockChartDetailFragmentUI> {

    private val vm: StockChartDetailViewModel by newInstance { StockChartDetailViewModel(kodein) }
    private val trackingUtil: TrackingUtil by instance()
    private lateinit var chartDetailActionModalId: String
    private lateinit var chartDetailLandscapeId: String
    lateinit var regulationDialogId: String

    /**
     * Pending order action from the landscape modal; restored in onCreate, written in
     * onSaveInstanceState and cleared in onResume after it runs.
     */
    private var chartDetailAction: GeneralOrderAction? = null

    /**
     * The lateinit ids passed here are assigned in onCreate, so first access before that throws
     * UninitializedPropertyAccessException.
     */
    private val presenter: StockChartDetailPresenter by lazy {
        StockChartDetailPresenter(
                kodein,
                vm,
                this,
                requireContext(),
                getFragmentNavigator(),
                chartDetailActionModalId,
                chartDetailLandscapeId,
                createModalEventDelegate(),
                createUrlOpener(),
                regulationDialogId
        )
    }
    override val component: StockChartDetailFragmentUI by lazy { StockChartDetailFragmentUI(vm, presenter) }

    override fun onResume() {
        super.onResume()
        val sharedActivity = activity
        val currentAction = chartDetailAction

        // A null activity makes the comparison false, so it falls to the portrait lock. Clearing
        // the action after handling keeps it from running again on a later resume.
        if (sharedActivity?.isOrientationMismatched() == false && currentAction != null) {
            presenter.handleOrderAction(currentAction.actionType)
            chartDetailAction = null
        } else {
            OrientationHelper.lockPortrait(sharedActivity)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("chartDetailAction", chartDetailAction)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
        // API 33 and later use the typed getSerializable overload; older versions use the untyped
        // one.
        val routerParam = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }
        // Safe casts mean a missing map or a non-text name sets a null title rather than throwing.
        val params = routerParam as? Map<*, *>
        val stockName = params?.get("name") as? CharSequence
        toolbar.title = stockName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chartDetailActionModalId = registerModalAction("StockChartDetailFragment:chartDetailActionModalKey") { result ->
            val action = result as? GeneralOrderAction ?: return@registerModalAction
            // The result can arrive while the fragment has no context, and the action is then
            // dropped.
            if (context != null) {
                presenter.handleOrderAction(action.actionType)
            }
        }
        // A landscape result is only stored, and onResume handles it once the activity orientation
        // matches.
        chartDetailLandscapeId = registerModalAction("StockChartDetailFragment:chartDetailLandscapeKey") { result ->
            chartDetailAction = result as? GeneralOrderAction ?: return@registerModalAction
        }
        val savedAction = if (Build.VERSION.SDK_INT >= 33) {
            savedInstanceState?.getSerializable("chartDetailAction", Serializable::class.java)
        } else {
            savedInstanceState?.getSerializable("chartDetailAction")
        }
        chartDetailAction = savedAction as? GeneralOrderAction
        regulationDialogId = idMixin.getIdFor("StockChartDetailFragment::REGULATION_DIALOG_KEY")
        // Events are skipped unless the fragment is a SimpleDialogFragment with a deferred action
        // and the key equals regulationDialogId. The subscription lives until onDestroyDisposable
        // is disposed.
        DialogManager.observeDialogEvents().subscribe { (key, fragment) ->
            val regulationDialog = fragment as? SimpleDialogFragment ?: return@subscribe
            val actionResult = regulationDialog.deferredActionType ?: return@subscribe
            if (key != regulationDialogId) {
                return@subscribe
            }
            // await suspends on the main thread until the dialog is answered; only OK with a
            // String payload triggers the regulation request.
            launchOnMain {
                if (actionResult.await() == DialogActionType.OK) {
                    val fulfillment = regulationDialog.payload as? String ?: return@launchOnMain
                    presenter.requestRegulationsAndOpenModal(fulfillment, "StockChartDetailPresenter:getTradingRegulationKey")
                }
            }
        }.addTo(onDestroyDisposable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter.apply {
            val routerParam = if (Build.VERSION.SDK_INT >= 33) {
                this@StockChartDetailFragment.arguments?.getSerializable("lgRouterParam", Serializable::class.java)
            } else {
                this@StockChartDetailFragment.arguments?.getSerializable("lgRouterParam")
            }
            val params = routerParam as? Map<*, *>
            // Each entry is cast on its own, so a missing or wrongly typed value reaches the
            // presenter as null instead of failing the whole call.
            setStockDetail(
                    params?.get("name") as? String,
                    params?.get("code") as? String,
                    params?.get("exchange") as? ExchangeType,
                    params?.get("bestExecutionType") as? ExchangeType,
                    params?.get("market") as? String,
                    params?.get("tradingRegulations") as? List<TradingRegulation>?,
                    params?.get("assetSummaryResult") as? StockAssetSummaryResultV2)
            // Uses the view lifecycle, not the fragment's, so observation follows each view
            // recreation.
            observeViewLifecycle(viewLifecycleOwner.lifecycle)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Returns null while the fragment is detached from a context.
     */
    override val screenName: String?
        get() = context?.getString(R.string.stock_chart_detail_screen_view_name)

    companion object
}
