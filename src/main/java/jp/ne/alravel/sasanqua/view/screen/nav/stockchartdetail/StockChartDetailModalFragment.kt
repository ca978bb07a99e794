/*
 * Shows a stock's chart detail as a modal. Router parameters from the fragment arguments go to a
 * presenter, which drives the UI component built on the same view model. Order actions return
 * through two registered modal keys: one is handled at once, and the other is held in
 * pendingAction, saved across recreation and run in onResume. A dialog-event subscription opens
 * the regulation dialog's URL when that dialog ends with OK. The lateinit ids must be set in
 * onCreate before the lazy presenter is first read in onCreateView.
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

import java.io.Serializable

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.extensions.findFragmentInParentManager
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import jp.ne.alravel.sasanqua.models.TradingRegulation

import io.reactivex.rxkotlin.addTo

import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.openUrl
import simplex.laguna.ui.manager.DialogManager

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.newInstance

class StockChartDetailModalFragment : BaseModalFragment(),
    NavigationToolbarListener,
    FragmentViewBinder<StockChartDetailModalFragmentUI> {

    /**
     * Uses the kodein of the first fragment in the parent manager that is KodeinAware, skipping
     * this fragment so the lookup cannot resolve to itself. Falls back to the base class's kodein
     * when none is found.
     */
    private val parentKodein: Kodein by lazy {
        findFragmentInParentManager { it is KodeinAware && it !== this }.let {
            (it as? KodeinAware)?.kodein ?: super.kodein
        }
    }

    /**
     * Child container layered over the parent one, built on first use, so the parent search runs
     * only then.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }

    private val vm by newInstance { StockChartDetailViewModel(kodein) }
    val trackingUtil: TrackingUtil by instance()
    /**
     * Reads the three lateinit ids and calls requireContext when first used. It must not be
     * touched before onCreate has assigned the ids or while detached; here its first use is in
     * onCreateView.
     */
    private val presenter: StockChartDetailPresenter by lazy { StockChartDetailPresenter(
        kodein,
        vm,
        apiHandler = this,
        context = requireContext(),
        router = getFragmentNavigator(),
        chartDetailActionModalId = chartDetailActionModalId,
        chartDetailLandscapeId = chartDetailLandscapeId,
        modalEventMixinDelegate = this.createModalEventDelegate(),
        urlOpenable = this.createUrlOpener(),
        regulationDialogId = regulationDialogId
    ) }
    override val component: StockChartDetailModalFragmentUI by lazy { StockChartDetailModalFragmentUI(vm, presenter) }

    private lateinit var chartDetailActionModalId: String
    private lateinit var chartDetailLandscapeId: String
    lateinit var regulationDialogId: String
    /**
     * Order action received through the landscape key, held until onResume can run it and kept
     * across recreation under "chartDetailAction".
     */
    private var pendingAction: GeneralOrderAction? = null

    override fun onResume() {
        super.onResume()
        val action = pendingAction

        // Locks portrait when there is no activity, the activity reports an orientation mismatch,
        // or nothing is pending. For example, with an activity, no mismatch and a pending action,
        // that action runs and is cleared so it fires only once.
        if (activity?.let { !it.isOrientationMismatched() } != true || action == null) {
            OrientationHelper.lockPortrait(activity)
        } else {
            presenter.handleOrderAction(action.actionType)
            pendingAction = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("chartDetailAction", pendingAction)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)

        // The trailing also is not a safe call, so a missing or non-text name sets the title to
        // null.
        routerParams()
            ?.get("name")
            ?.let { it as? CharSequence }
            .also { toolbar.title = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        chartDetailActionModalId = this
            .registerModalAction("StockChartDetailModalFragment:chartDetailActionModalKey") {
                // Results that are not a GeneralOrderAction are ignored. The context check skips
                // handling while detached, where a first build of the presenter would call
                // requireContext.
                val action = (it as? GeneralOrderAction) ?: return@registerModalAction

                if (context != null) {
                    presenter.handleOrderAction(action.actionType)
                }
            }

        chartDetailLandscapeId = this
            .registerModalAction("StockChartDetailModalFragment:chartDetailLandscapeKey") {
                // Stores the action rather than handling it, leaving onResume to run it.
                pendingAction = (it as? GeneralOrderAction) ?: return@registerModalAction
            }

        // API 33 and later use the typed getSerializable, while older versions use the deprecated
        // form. Both give null when nothing was saved or the value is not a GeneralOrderAction.
        pendingAction = savedInstanceState?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("chartDetailAction", Serializable::class.java) as? GeneralOrderAction
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("chartDetailAction") as? GeneralOrderAction
            }
        }

        // Assigned before the subscription below compares keys against it and before the presenter
        // reads it.
        regulationDialogId = idMixin.getIdFor(
            "StockChartDetailModalFragment::REGULATION_DIALOG_KEY"
        )
        val dialogSubject = DialogManager.observeDialogEvents()
        // Disposed through onDestroyDisposable, so the subscription ends when the fragment is
        // destroyed.
        dialogSubject
            .subscribe { (key, action) ->
                val dialogFragment = action as? SimpleDialogFragment ?: return@subscribe
                val deferred = dialogFragment.deferredActionType ?: return@subscribe
                // Only events whose key is the regulation dialog id and whose fragment carries a
                // deferred result get here. The result is awaited on the main thread, and only on
                // OK is the event tracked and a String payload opened as a URL.
                if (key == regulationDialogId) {
                    launchOnMain {
                        if (deferred.await() == DialogActionType.OK) {
                            trackingUtil.trackEventWhenReady(TrackingEvent.openOlsRegulatoryList())
                            val url = dialogFragment.payload as? String ?: return@launchOnMain
                            activity?.openUrl(url)
                        }
                    }
                }
            }.addTo(onDestroyDisposable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Each router parameter is cast with as?, so a missing or wrongly typed entry reaches the
        // presenter as null.
        presenter.setStockDetail(
            tabTitle = routerParams()
                ?.get("name") as? String,
            code = routerParams()
                ?.get("code") as? String,
            exchangeType = routerParams()
                ?.get("exchange") as? ExchangeType,
            bestExchangeType = routerParams()
                ?.get("bestExecutionType") as? ExchangeType,
            market = routerParams()
                ?.get("market") as? String,
            tradingRegulations = routerParams()
                ?.get("tradingRegulations") as? List<TradingRegulation>,
            summary = routerParams()
                ?.get("assetSummaryResult") as? StockAssetSummaryResultV2,
        )
        // Binds to the view lifecycle rather than the fragment's, so observation follows each
        // created view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Null while the fragment has no context.
     */
    override val screenName: String?
        get() = context?.getString(R.string.stock_chart_detail_screen_view_name)

    // Reads the router parameter map passed through the fragment arguments.
    private fun routerParams(): Map<*, *>? {
        val serializable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        // Null when there are no arguments, no "lgRouterParam" entry, or the entry is not a Map.
        return serializable as? Map<*, *>
    }

    companion object

}
