/*
 * Shows a margin holdings list driven by MarginHoldingViewModel, with the presenter and UI
 * component built lazily around it. onCreate registers callback ids for four modals and takes an
 * id for the trading regulation dialog; their results either update the view model's sort pickers
 * or call the presenter to save search conditions, reload or request regulations. onResume
 * subscribes to the event streams of holdingDataCells, keeping each event only if its identifier
 * and cell model class match, and opens modals or calls the presenter in response. The list's
 * scroll position is captured in onPause, written to the bundle, read back in onCreate and
 * reapplied through a layout change listener.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.dialog.SimpleDialogFragment

import io.reactivex.rxkotlin.addTo

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.service.requestRegulationsAndOpenModal
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.modal.showModalWithCallback
import jp.ne.alravel.sasanqua.view.components.recyclerview.RecyclerViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.MarginHoldingTypeCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding.MarginHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info.MarginInfoCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.MarginHoldingDataCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.MarginHoldingSelection
import jp.ne.alravel.sasanqua.view.screen.dialogs.SelectMarginActionModalFragment
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.cyveTraEvent
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import jp.ne.alravel.sasanqua.view.utils.marginHoldingEvent

import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.getActivitySize
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.views.list.modelAnyEvents
import simplex.laguna.ui.views.list.modelSelectionEvents
import simplex.laguna.core.rx.asObservable

/**
 * The fragment binds MarginHoldingUI as its component and acts as the event source, modal host and
 * view lifecycle owner for the presenter.
 */
class MarginHoldingFragment : BaseFragment(), FragmentViewBinder<MarginHoldingUI> {
    val vm: MarginHoldingViewModel by newInstance { MarginHoldingViewModel(kodein) }
    private var listView: RecyclerView? = null
    /**
     * The presenter reads regulationDialogId, a lateinit set in onCreate, so it must first be
     * accessed after onCreate has run; the first access in onCreateView meets this, and the modal
     * callbacks only touch it when they fire later.
     */
    val presenter: MarginHoldingPresenter by lazy {
        MarginHoldingPresenter(
            kodein,
            this,
            vm,
            this,
            createUrlOpener(),
            findRouter()?.dialogManager,
            getFragmentNavigator(),
            regulationDialogId
        )
    }
    /**
     * The width is the activity's width at the moment this lazy value is first read, and it does
     * not follow later size changes.
     */
    override val component: MarginHoldingUI by lazy {
        MarginHoldingUI(
            vm,
            presenter,
            getActivitySize().x
        )
    }
    private val trackingUtil: TrackingUtil by instance()

    /**
     * These ids are assigned in onCreate by registerModalAction; reading one before then throws an
     * uninitialized property error.
     */
    private lateinit var selectMarginActionModalId: String
    private lateinit var sortPickerModalId: String
    private lateinit var marginRefinementListModalId: String
    private lateinit var marginRefinementSummaryModalId: String
    /**
     * Holds the list position between pause and resume and across a saved instance state.
     */
    private var scrollPosition = RecyclerViewPosition()

    private lateinit var regulationDialogId: String

    override fun onPause() {
        super.onPause()
        // listView is null if onViewCreated has not run, and it is passed on as is.
        scrollPosition.updatePosition(listView)
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()

        // Every stream below maps an event to its cell model only when the target's class is the
        // expected type or a subtype, and to null otherwise; unwrapOptional then drops the nulls,
        // so subscribe receives only matching cells.
        vm
            .holdingDataCells
            .modelSelectionEvents()
            .asRxOptionalMapped { event ->
                if (MarginHoldingTypeCellModel::class.java.isAssignableFrom(event.target.javaClass)) {
                    event.target as MarginHoldingTypeCellModel
                } else {
                    null
                }
            }
            .unwrapOptional()
            .subscribe { cellModel ->
                context?.let { trackingUtil.trackEventWhenReady(TrackingEvent.cyveTraEvent(it, CyveTraType.MARGIN_POSITION)) }

                findRouter()?.run {
                    // The chosen cell goes to the modal under the "cellModel" key, and the user's
                    // choice returns through the selectMarginActionModalId callback registered in
                    // onCreate.
                    showModalWithCallback(
                        SelectMarginActionModalFragment(),
                        selectMarginActionModalId,
                        mapOf(
                            "cellModel" to cellModel
                        )
                    )
                }
            }
            .addTo(onPauseDisposable)

        vm
            .holdingDataCells
            .modelAnyEvents()
            .asRxOptionalMapped { event ->
                if (event.identifier == "MarginHoldingTypeOpenDetail" &&
                    MarginHoldingDataCellModel::class.java.isAssignableFrom(event.target.javaClass)
                ) {
                    event.target as MarginHoldingDataCellModel
                } else {
                    null
                }
            }
            .unwrapOptional()
            .subscribe {
                // Toggles the cell's expanded state and then recomputes list visibility; when the
                // search condition info has no data, it is treated as the default condition.
                it.detailOpened = !it.detailOpened
                vm.updateListVisibility(vm.searchConditionHolder.getInfo(null).data?.isDefault ?: true)
            }
            .addTo(onPauseDisposable)

        vm
            .holdingDataCells
            .modelAnyEvents()
            .asRxOptionalMapped { event ->
                if (event.identifier == "MarginInfoClickPicker" &&
                    MarginInfoCellModel::class.java.isAssignableFrom(event.target.javaClass)
                ) {
                    event.target as MarginInfoCellModel
                } else {
                    null
                }
            }
            .unwrapOptional()
            .subscribe {
                // The picker opens with the list sort type, which may be empty; the chosen value
                // returns through sortPickerModalId, and that callback picks the target by the
                // current holding type, not by which picker opened the modal.
                findRouter()?.showModal(
                    "modal/margin_holding_sort_picker",
                    mapOf(
                        "modalEventAware:callbackId" to sortPickerModalId,
                        "sortType" to it.sortTypePicker.currentOptionalValue
                    ),
                    ModalPresentationStyle.OVER_FULL_SCREEN
                )
            }
            .addTo(onPauseDisposable)

        vm
            .holdingDataCells
            .modelAnyEvents()
            .asRxOptionalMapped { event ->
                if (event.identifier == "MarginSummaryInfoClickPicker" &&
                    MarginInfoCellModel::class.java.isAssignableFrom(event.target.javaClass)
                ) {
                    event.target as MarginInfoCellModel
                } else {
                    null
                }
            }
            .unwrapOptional()
            .subscribe {
                // Opens the same picker modal as the list picker, but seeded with the summary sort
                // type.
                findRouter()?.showModal(
                    "modal/margin_holding_sort_picker",
                    mapOf(
                        "modalEventAware:callbackId" to sortPickerModalId,
                        "sortType" to it.sortSummaryTypePicker.currentOptionalValue
                    ),
                    ModalPresentationStyle.OVER_FULL_SCREEN
                )
            }
            .addTo(onPauseDisposable)

        vm
            .holdingDataCells
            .modelAnyEvents()
            .asRxOptionalMapped { event ->
                if (event.identifier == "MarginInfoTapDepositRatioHelp" &&
                    MarginInfoCellModel::class.java.isAssignableFrom(event.target.javaClass)
                ) {
                    event.target as MarginInfoCellModel
                } else {
                    null
                }
            }
            .unwrapOptional()
            .subscribe {
                // The help is shown only while the fragment has a context.
                context?.let { context -> presenter.showCollateralRatioHelp(context) }
            }
            .addTo(onPauseDisposable)

        vm
            .holdingDataCells
            .modelAnyEvents()
            .asRxOptionalMapped { event ->
                if (event.identifier == "MarginInfoTapNavigateDepositTransfer" &&
                    MarginInfoCellModel::class.java.isAssignableFrom(event.target.javaClass)
                ) {
                    event.target as MarginInfoCellModel
                } else {
                    null
                }
            }
            .unwrapOptional()
            .subscribe {
                presenter.openAssetTransferDeposit()
            }
            .addTo(onPauseDisposable)

        vm
            .holdingDataCells
            .modelAnyEvents()
            .asRxOptionalMapped { event ->
                if (event.identifier == "MarginInfoNavigateAdditionalMarginSolve" &&
                    MarginInfoCellModel::class.java.isAssignableFrom(event.target.javaClass)
                ) {
                    event.target as MarginInfoCellModel
                } else {
                    null
                }
            }
            .unwrapOptional()
            .subscribe {
                presenter.openAdditionalMarginSolve()
            }
            .addTo(onPauseDisposable)

        vm
            .holdingDataCells
            .modelAnyEvents()
            .asRxOptionalMapped { event ->
                if (event.identifier == "MarginInfoShowModalRefinement" &&
                    MarginInfoCellModel::class.java.isAssignableFrom(event.target.javaClass)
                ) {
                    event.target as MarginInfoCellModel
                } else {
                    null
                }
            }
            .unwrapOptional()
            .subscribe {
                // If the holding type has no value yet, the tap is ignored.
                val type = vm.infoCell.marginHoldingType.currentOptionalValue ?: return@subscribe
                // The when is an expression, so a new MarginHoldingType value needs its own branch
                // and refinement modal id here.
                val modalId = when (type) {
                    MarginHoldingType.MARGIN_HOLDING_LIST -> marginRefinementListModalId
                    MarginHoldingType.MARGIN_HOLDING_SUMMARY -> marginRefinementSummaryModalId
                }

                // The refinement result returns to the list or summary callback registered in
                // onCreate, matching the id chosen above.
                presenter.openRefinementModal(modalId)
            }
            .addTo(onPauseDisposable)

        // take(1) tracks one event per resume using the first value; if that value is empty,
        // nothing is tracked until the next resume.
        vm.infoCell.marginHoldingType
            .asObservable()
            .take(1)
            .subscribe {
                val type = it.value
                val context = context
                if (type != null && context != null) {
                    trackingUtil.trackEventWhenReady(TrackingEvent.marginHoldingEvent(context, type))
                }
            }
            .addTo(onPauseDisposable)

        vm
            .holdingDataCells
            .modelAnyEvents()
            .asRxOptionalMapped { event ->
                if (event.identifier == "MarginHoldingOpenExpensesDetail" &&
                    MarginHoldingCellModel::class.java.isAssignableFrom(event.target.javaClass)
                ) {
                    event.target as MarginHoldingCellModel
                } else {
                    null
                }
            }
            .unwrapOptional()
            .subscribe {
                // Only cells of MarginHoldingCellModel type with the expenses identifier reach
                // here, so their expensesDetail is passed straight to the presenter.
                presenter.showMarginExpenses(it.data.expensesDetail)
            }
            .addTo(onPauseDisposable)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the position captured in onPause so that restoreState in onCreate can read it
        // back.
        scrollPosition.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout change listener lets a restored position be applied once the list has laid
        // out its items.
        listView = view.findViewById(R.id.lg_scrollable_asset_holding_list_view)
        listView?.setLayoutChangeCallback(scrollPosition.createLayoutChangeListener())
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback acts only on a PayloadState that carries a MarginHoldingSelection, and
        // drops it when the fragment has no context.
        selectMarginActionModalId = registerModalAction(SELECT_Margin_ACTION_MODAL_KEY) { action ->
            if (action !is ProjectSemiModalFragment.ModalState.PayloadState) return@registerModalAction
            val selection = action.payload as? MarginHoldingSelection ?: return@registerModalAction
            if (context == null) return@registerModalAction
            presenter.handleMarginAction(selection)
        }

        // Unlike the other callbacks, the picker sends the MarginSortType itself as the action,
        // not a PayloadState.
        sortPickerModalId = registerModalAction(SELECT_PICKER_ACTION_MODAL_KEY) { action ->
            val sortType = action as? MarginSortType ?: return@registerModalAction
            val type = vm.infoCell.marginHoldingType.currentOptionalValue ?: return@registerModalAction
            when (type) {
                // For example, choosing a sort while the list type is shown updates sortTypePicker
                // even if the summary picker opened the modal.
                MarginHoldingType.MARGIN_HOLDING_LIST -> vm.infoCell.sortTypePicker.onNext(RxOptional(sortType))
                MarginHoldingType.MARGIN_HOLDING_SUMMARY -> vm.infoCell.sortSummaryTypePicker.onNext(RxOptional(sortType))
            }
        }

        // The list refinement saves the holding search condition when the payload is a
        // DomesticMarginSearchCondition and reloads in either case, so a PayloadState with any
        // other payload still reloads.
        marginRefinementListModalId = registerModalAction(SELECT_REFINEMENT_LIST_ACTION_MODAL_KEY) { action ->
            if (action !is ProjectSemiModalFragment.ModalState.PayloadState) return@registerModalAction
            val condition = action.payload as? DomesticMarginSearchCondition
            if (condition != null) {
                presenter.saveHoldingSearchCondition(condition)
            }
            presenter.reload()
        }

        // Mirrors the list refinement, but saves through saveMarginSearchCondition.
        marginRefinementSummaryModalId = registerModalAction(SELECT_REFINEMENT_SUMMARY_ACTION_MODAL_KEY) { action ->
            if (action !is ProjectSemiModalFragment.ModalState.PayloadState) return@registerModalAction
            val condition = action.payload as? DomesticMarginSearchCondition
            if (condition != null) {
                presenter.saveMarginSearchCondition(condition)
            }
            presenter.reload()
        }

        // The same id goes to the presenter, which opens the dialog, and to the check below, which
        // picks that dialog's results out of the shared DialogManager stream.
        regulationDialogId = idMixin.getIdFor(REGULATION_DIALOG_KEY)

        // When the trading regulation dialog is confirmed, request the regulations for its payload
        DialogManager.dialogSubject
            .subscribe { (id, dialog) ->
                val tradingRegulationDialog = dialog as? SimpleDialogFragment ?: return@subscribe
                // A dialog without an actionResult, or one whose id is not regulationDialogId, is
                // skipped before any coroutine starts.
                val actionResult = tradingRegulationDialog.actionResult ?: return@subscribe
                if (id != regulationDialogId) return@subscribe

                launchOnMain {
                    // Awaits the user's choice on the main thread; only OK with a String payload
                    // leads to a regulations request.
                    val actionType = actionResult.await()
                    if (actionType === DialogActionType.OK) {
                        val regulationType = tradingRegulationDialog.payload as? String ?: return@launchOnMain
                        presenter.requestRegulationsAndOpenModal(regulationType, "MarginHoldingPresenter:getTradingRegulationKey")
                    }
                }
            }
            .addTo(destroyDisposables)
        // savedInstanceState is null on a first creation, and that null is passed on unchanged.
        scrollPosition.restoreState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This is the presenter's first access, which creates it lazily, and it starts observing
        // the view lifecycle before the view is inflated.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        /**
         * Each key is prefixed with the fragment name, so the ids derived from them are tied to
         * this fragment's modals.
         */
        private const val SELECT_Margin_ACTION_MODAL_KEY = "MarginHoldingFragment:SELECT_Margin_ACTION_MODAL_KEY"
        private const val SELECT_PICKER_ACTION_MODAL_KEY = "MarginHoldingFragment:SELECT_PICKER_ACTION_MODAL_KEY"
        private const val SELECT_REFINEMENT_LIST_ACTION_MODAL_KEY = "MarginHoldingFragment:SELECT_REFINEMENT_LIST_ACTION_MODAL_KEY"
        private const val SELECT_REFINEMENT_SUMMARY_ACTION_MODAL_KEY = "MarginHoldingFragment:SELECT_REFINEMENT_SUMMARY_ACTION_MODAL_KEY"

        private const val REGULATION_DIALOG_KEY = "MarginHoldingFragment::REGULATION_DIALOG_KEY"
    }
}
