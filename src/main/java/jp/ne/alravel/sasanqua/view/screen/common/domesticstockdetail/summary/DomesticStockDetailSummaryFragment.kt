/*
 * Hosts the summary tab of a domestic stock detail screen: it builds its own Kodein scope on top
 * of a parent fragment's scope and binds one view model there, which the UI component and
 * presenter share. Modal and dialog ids are created in onCreate and passed to the lazily built
 * presenter. Results from the order-action modals and the regulation dialog are routed back into
 * presenter calls. While resumed, it tracks the first tab change as an analytics event.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.SimpleDialogFragment
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.service.requestRegulationsAndOpenModal
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.MarginHoldingSelection
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import jp.ne.alravel.sasanqua.view.utils.tradeOrderStateTabEvent
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.extensions.findParentFragmentByType
import simplex.laguna.ui.manager.DialogManager
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class DomesticStockDetailSummaryFragment: BaseFragment(), FragmentViewBinder<DomesticStockDetailSummaryUI> {
    companion object;

    /**
     * Requires an ancestor fragment that implements KodeinAware; the lookup runs only on first use
     * of kodein, not at construction.
     */
    private val parentKodein: Kodein by lazy { findParentFragmentByType<KodeinAware>()!!.kodein }
    override val kodein = Kodein.lazy {
        extend(parentKodein)

        // A singleton in this fragment's own Kodein, so every instance() lookup here gets the same
        // view model, but a new fragment gets a new one.
        bind<DomesticStockDetailSummaryViewModel>() with singleton { DomesticStockDetailSummaryViewModel(kodein) }
    }

    private val vm: DomesticStockDetailSummaryViewModel by instance()
    private val trackingUtil by instance<TrackingUtil>()

    /**
     * These three ids are assigned in onCreate and read by the presenter's lazy initializer, so
     * touching presenter or component before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var stockOrderActionModalId: String
    private lateinit var marginOrderActionModalId: String
    private lateinit var regulationDialogId: String

    private val presenter: DomesticStockDetailSummaryPresenter by lazy { DomesticStockDetailSummaryPresenter(
        kodein,
        this,
        getFragmentNavigator(),
        createUrlOpener(this),
        stockOrderActionModalId,
        marginOrderActionModalId,
        regulationDialogId
    ) }
    override val component: DomesticStockDetailSummaryUI by lazy { DomesticStockDetailSummaryUI(
        vm,
        presenter
    ) }

    override fun onResume() {
        super.onResume()

        // Skipping one emission and then taking one means a single event per resume: after resume
        // the first selection emission is ignored, the user's next tab switch is tracked, and
        // later switches are not tracked until the next resume re-subscribes.
        vm.assetViewModel
            .tabSelection
            .selectedItem
            .skip(1)
            .take(1)
            .subscribe {
                // A null tab value, or a fragment no longer attached to a context, ends the
                // callback without tracking.
                val tabState = it.value ?: return@subscribe
                trackingUtil.trackEvent(TrackingEvent.tradeOrderStateTabEvent(context ?: return@subscribe,
                                                                              tabState))
            }
            .addTo(onPauseDisposable)
    }

    // ===========================================
    // Fragment Life Cycle
    // ===========================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Results that are not a PayloadState, or whose payload is not a GeneralOrderAction, are
        // dropped silently.
        stockOrderActionModalId = registerModalAction("DomesticStockDetailSummaryFragment:SELECT_STOCK_ORDER_ACTION_MODAL_KEY") { result ->
            val selected = result as? ProjectSemiModalFragment.ModalState.PayloadState ?: return@registerModalAction
            val action = selected.payload as? GeneralOrderAction ?: return@registerModalAction
            presenter.onGeneralOrderAction(action)
        }
        marginOrderActionModalId = registerModalAction("DomesticStockDetailSummaryFragment:MarginOrderActionModalKey") { result ->
            val selected = result as? ProjectSemiModalFragment.ModalState.PayloadState ?: return@registerModalAction
            val selection = selected.payload as? MarginHoldingSelection ?: return@registerModalAction
            presenter.onMarginAction(selection)
        }
        // This id comes from idMixin rather than registerModalAction; its result is read through
        // the DialogManager subscription below.
        regulationDialogId = idMixin.getIdFor("DomesticStockDetailSummaryFragment::REGULATION_DIALOG_KEY")

        // Every dialog passes through this stream, so the tag check keeps only the regulation
        // dialog. That check runs after the type and deferred-action checks. The subscription
        // stays alive until destroy.
        DialogManager.dialogSubject
            .subscribe { (tag, dialog) ->
                val simpleDialogFragment = dialog as? SimpleDialogFragment ?: return@subscribe
                val deferredAction = simpleDialogFragment.deferredActionType ?: return@subscribe
                if (tag != regulationDialogId) return@subscribe
                // Waits on the main thread for the user's choice. Only OK with a String payload
                // opens the regulations modal.
                launchOnMain {
                    val result = deferredAction.await()
                    if (result == DialogActionType.OK) {
                        val regulationKey = simpleDialogFragment.payload as? String ?: return@launchOnMain
                        presenter.requestRegulationsAndOpenModal(regulationKey,
                                                                 "DomesticStockDetailSummaryPresenter:getTradingRegulationKey")
                    }
                }
            }
            .addTo(destroyDisposables)

        // Selects the first tab on each onCreate, including after recreation.
        vm.assetViewModel.tabSelection.select(0)

        registerRxStateViewModel(vm.chartViewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs on every view creation, using the new view's lifecycle rather than the fragment's
        // own lifecycle.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        // The lifecycle bindings are set up before the stored chart mode is restored.
        presenter.restoreLineChartMode()
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
