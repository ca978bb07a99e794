/*
 * Hosts the foreign stock holdings screen, wiring vm, the presenter and the UI through Kodein.
 * onCreate registers three modal callbacks and keeps their ids. It also reads the router
 * parameters to pick either the asset-list mode or the sell-selection mode, plus an optional stock
 * code. onResume subscribes to the list adapter's events: taps on a stock cell and taps on the
 * info cell's help, buying-power, refinement and sort controls. These subscriptions go into
 * onPauseDisposable, and each resume subscribes again. Results from the modals come back to the
 * handlers registered in onCreate, which forward them to the presenter or to vm.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.ForeignStockHoldingSortType
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingSearchCondition
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.modal.showModalWithCallback
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.ForeignStockHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.foreignstockorder.action.ForeignStockOrderAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.foreignstockorder.action.SelectForeignStockActionModalFragment
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.cyveTraEvent
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import jp.ne.alravel.sasanqua.view.utils.track
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.views.list.modelAnyEvents

/**
 * The foreign stock holdings ("main/asset/holding/foreign_stock", also opened from the sell order
 * menu): the held foreign stocks with their sort and refinement, the foreign currency buying power
 * and its help; a tap on a stock opens its action sheet, or the sell order when opened for selling.
 */
class ForeignStockHoldingFragment : BaseFragment(), FragmentViewBinder<ForeignStockHoldingUI>,
    NavigationToolbarListener {
    /**
     * vm is created for this fragment and shared by the presenter and the UI. The presenter also
     * gets this fragment, a URL opener and the navigator.
     */
    private val vm: ForeignStockHoldingViewModel by newInstance { ForeignStockHoldingViewModel(kodein) }
    private val trackingUtil: TrackingUtil by instance()
    private val presenter: ForeignStockHoldingPresenter by newInstance {
        ForeignStockHoldingPresenter(kodein, vm, this@ForeignStockHoldingFragment, createUrlOpener(), getFragmentNavigator())
    }
    /**
     * Lazy, so the UI is only built on first access, once vm and the presenter can be resolved.
     */
    override val component: ForeignStockHoldingUI by lazy { ForeignStockHoldingUI(vm, presenter) }

    /** Assigned in onCreate; the handlers subscribed in onResume read them. */
    private lateinit var selectActionModalId: String
    private lateinit var sortPickerModalId: String
    private lateinit var refinementModalId: String

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()

        // Only events named "ForeignStockHoldingOpenHalfModal" whose target is a
        // ForeignStockHoldingCellModel get through. All other events map to null and are dropped
        // by unwrapOptional. The tracking event is sent before either branch runs.
        vm.listAdapter.modelAnyEvents()
            .asRxOptionalMapped { event ->
                if (event.identifier == "ForeignStockHoldingOpenHalfModal") event.target as? ForeignStockHoldingCellModel else null
            }
            .unwrapOptional()
            .subscribe { cellModel ->
                context?.let { trackingUtil.track(TrackingEvent.cyveTraEvent(it, CyveTraType.FOREIGN_STOCK)) }
                // onCreate always pushes an action type, defaulting to ASSET, so a value is
                // present by the time a tap arrives.
                when (vm.actionTypeSubject.requireValue()) {
                    ForeignStockHoldingViewModel.ActionType.ASSET -> {
                        // The chosen action comes back to the handler registered under
                        // selectActionModalId. That handler passes it to the presenter.
                        findRouter()?.showModalWithCallback(
                            SelectForeignStockActionModalFragment(),
                            selectActionModalId,
                            mapOf("cellModel" to cellModel)
                        )
                    }
                    ForeignStockHoldingViewModel.ActionType.ORDER_SELL -> {
                        // Returns only from this subscriber, skipping this tap while the fragment
                        // has no context.
                        val context = context ?: return@subscribe
                        presenter.handleStockAction(context, ForeignStockOrderAction.BothOrderAction(cellModel))
                    }
                }
            }
            .addTo(onPauseDisposable)

        // Each identifier gets its own filtered subscription on the adapter's events.
        onInfoCellEvent("ForeignStockInfoTapDollarPurchasableAmountHelp") {
            context?.let { presenter.showPurchasableAmountHelp(it) }
        }
        onInfoCellEvent("ToForeignPurchasableAmount") {
            context?.let { presenter.showPurchasableAmountModal(it) }
        }
        onInfoCellEvent("ForeignStockInfoTapRefinement") {
            // The chosen condition comes back to the refinement handler registered in onCreate,
            // which applies it to vm.
            presenter.showRefinementModal(refinementModalId)
        }
        onInfoCellEvent("ForeignStockInfoTapPicker") {
            // Passes the sort picker the callback id and the current sort type. The picked type
            // comes back to the handler registered under sortPickerModalId.
            findRouter()?.showModal(
                "modal/foreign_stock_holding_sort_picker",
                mapOf(
                    "modalEventAware:callbackId" to sortPickerModalId,
                    "sortType" to vm.infoCell.sortTypePicker.currentOptionalValue()
                ),
                ModalPresentationStyle.OVER_FULL_SCREEN
            )
        }
    }

    /** Runs [action] on each tap the info cell reports under [identifier] while resumed. */
    private fun onInfoCellEvent(identifier: String, action: () -> Unit) {
        // Each call adds a separate subscription, so one tap event is checked by every registered
        // identifier filter.
        vm.listAdapter.modelAnyEvents()
            .filter { it.identifier == identifier }
            .subscribe { action() }
            .addTo(onPauseDisposable)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each registration returns the id that modals are opened with. A result that is not a
        // PayloadState carrying a ForeignStockOrderAction is ignored.
        selectActionModalId = registerModalAction("ForeignStockHoldingFragment:SELECT_ACTION_MODAL_KEY") { state ->
            val action = (state as? ProjectSemiModalFragment.ModalState.PayloadState)?.payload as? ForeignStockOrderAction
                ?: return@registerModalAction
            val context = context ?: return@registerModalAction
            presenter.handleStockAction(context, action)
        }
        sortPickerModalId = registerModalAction("ForeignStockHoldingFragment:SORT_PICKER_MODAL_KEY") { state ->
            val sortType = state as? ForeignStockHoldingSortType ?: return@registerModalAction
            val context = context ?: return@registerModalAction
            presenter.changeSortType(sortType, context)
        }
        refinementModalId = registerModalAction("ForeignStockHoldingFragment:REFINEMENT_MODAL_KEY") { state ->
            val condition = (state as? ProjectSemiModalFragment.ModalState.PayloadState)?.payload as? ForeignStockHoldingSearchCondition
                ?: return@registerModalAction
            vm.applyRefinement(condition)
        }

        // On API 33 and later the typed overload is used, and older versions fall back to the
        // deprecated one. Anything that is not a Map becomes null, so both lookups below return
        // null.
        val lgRouterParam = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }) as? Map<*, *>
        // Opened from the sell order menu, the screen selects a stock to sell; otherwise it is the
        // asset tab's list.
        vm.actionTypeSubject.onNext(
            lgRouterParam?.get("actionType") as? ForeignStockHoldingViewModel.ActionType
                ?: ForeignStockHoldingViewModel.ActionType.ASSET
        )
        // A stock code narrows the holdings fetched to that stock.
        (lgRouterParam?.get("code") as? String)?.let { vm.messageSubject.onNextOptional(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Each created view hands its lifecycle to the presenter before the base class builds the
        // view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
