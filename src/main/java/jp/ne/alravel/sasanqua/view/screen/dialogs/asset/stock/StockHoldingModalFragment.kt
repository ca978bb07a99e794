/*
 * Hosts a modal listing Japanese stock holdings and routes list events to analytics, follow-up
 * modals, sorting and refinement. onCreate registers three modal callbacks whose ids are kept for
 * later. onResume then subscribes to the list controller's selection and action events and passes
 * those ids to the modals it opens, so results return to the matching callback. All four
 * subscriptions go into onPauseDisposable and are set up again on each resume. The view model is
 * shared by the presenter, the UI component and these handlers.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.stock

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.models.CyveTraRefinementCondition
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.modal.showModalWithCallback
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.conditions.CyveTraConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.SelectStockAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.SelectStockActionModalFragment
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.cyveTraDetailEvent
import jp.ne.alravel.sasanqua.view.utils.cyveTraEvent

import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import io.reactivex.rxkotlin.addTo

import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.views.list.actionEvents
import simplex.laguna.ui.views.list.selectionEvents
import simplex.laguna.ui.views.list.currentItems
import jp.ne.alravel.sasanqua.view.utils.track

class StockHoldingModalFragment : BaseFragment(), FragmentViewBinder<StockHoldingModalFragmentUI> {

    /**
     * Built through newInstance with this fragment's kodein; the presenter and the UI component
     * read the same instance.
     */
    val vm: StockHoldingModalViewModel by newInstance { StockHoldingModalViewModel(kodein) }

    /**
     * Lazy, so the presenter is built on first access; if findRouter() returns null, a null router
     * binding is passed in.
     */
    val presenter by lazy {
        StockHoldingModalPresenter(kodein, vm, this, findRouter()?.bindRouter(this))
    }

    override val component: StockHoldingModalFragmentUI by lazy { StockHoldingModalFragmentUI(vm, presenter) }

    private val trackingUtil: TrackingUtil by instance()

    /**
     * Assigned in onCreate; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var refinementActionCallbackId: String
    private lateinit var selectStockActionModalId: String
    private lateinit var pickerDialogCallbackId: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs on every view creation, so the presenter follows the current view lifecycle rather
        // than the fragment's.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        selectStockActionModalId = registerModalAction("StockHoldingModalFragment:SELECT_STOCK_ACTION_MODAL_KEY") {
            // Ignores any result that is not a PayloadState carrying a SelectStockAction, and
            // ignores it too when the fragment has no context.
            val action = ((it as? ProjectSemiModalFragment.ModalState.PayloadState)?.payload as? SelectStockAction) ?: return@registerModalAction
            val context = context ?: return@registerModalAction

            presenter.handleStockAction(context, action)
        }

        pickerDialogCallbackId = registerModalAction("StockHoldingModalFragment:PickerDialogActionKey") {
            // This result arrives as a bare AssetSortType, not wrapped in a PayloadState like the
            // other two callbacks.
            val type = (it as? AssetSortType) ?: return@registerModalAction
            // The new sort type is pushed to the subject before refresh(), and the presenter is
            // told last.
            vm.assetViewModel.sortTypeSubject().onNext(type)
            vm.refresh()
            presenter.changeSortType(type)
        }

        refinementActionCallbackId =
            registerModalAction("StockHoldingModalFragment:RefinementModalActionKey") {
                val condition =
                    ((it as? ProjectSemiModalFragment.ModalState.PayloadState)?.payload as? CyveTraRefinementCondition)
                        ?: return@registerModalAction

                // The condition is stored in the subject first, then the list is refreshed and the
                // condition applied.
                vm.assetViewModel.refinementConditionSubject().onNext(condition)
                vm.refresh()
                vm.assetViewModel.applyRefinementCondition(condition)
            }
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        // Each resume re-creates these subscriptions; all of them are added to onPauseDisposable.
        super.onResume()

        // Selecting a holding opens the stock action modal
        vm.assetViewModel.listController().selectionEvents()
            .asRxOptionalMapped { it.target as? CyveTraCellModel }
            .unwrapOptional()
            .subscribe {
                context?.let { ctx ->
                    trackingUtil.track(TrackingEvent.Companion.cyveTraEvent(ctx, CyveTraType.JAPANESE_STOCK))
                }
                findRouter()?.showModalWithCallback(
                    SelectStockActionModalFragment(),
                    selectStockActionModalId,
                    // A copy: the sheet marks the model it is given opened, and the row's toggle reads the flag.
                    mapOf("cellModel" to CyveTraCellModel(it.data))
                )
            }.addTo(onPauseDisposable)

        vm.assetViewModel.listController().actionEvents()
            .asRxOptionalMapped {
                // Only "AssetHolingOpenDetail" actions on a CyveTraCellModel pass; others map to
                // null and are dropped by unwrapOptional.
                if (it.identifier == "AssetHolingOpenDetail") {
                    it.target as? CyveTraCellModel
                } else null
            }.unwrapOptional()
            .subscribe { cyveTra ->
                if (!cyveTra.detailOpened) {
                    context?.let { ctx ->
                        trackingUtil.track(TrackingEvent.Companion.cyveTraDetailEvent(ctx, CyveTraType.JAPANESE_STOCK))
                    }
                }
                // Toggles the model in place. Example: detailOpened false is tracked and becomes
                // true; a second tap skips tracking and sets it back to false.
                cyveTra.detailOpened = !cyveTra.detailOpened
                // Re-applies the current items so the list reflects the toggled detail
                vm.assetViewModel.listController().setItems(vm.assetViewModel.listController().currentItems())
            }
            .addTo(onPauseDisposable)

        vm.assetViewModel.listController().actionEvents()
            .asRxOptionalMapped {
                // Only the picker action on a CyveTraConditionsCellModel continues here.
                if (it.identifier == "ClickCyveTraPicker") {
                    it.target as? CyveTraConditionsCellModel
                } else null
            }
            .unwrapOptional()
            .subscribe {
                // The callback id lets the picker's choice reach the pickerDialogCallbackId
                // handler, and the current sort type goes in alongside it.
                findRouter()?.showModal(
                    "modal/asset_holding_sort_picker",
                    mapOf(
                        "modalEventAware:callbackId" to pickerDialogCallbackId,
                        "sortType" to it.assetSortType
                    ),
                    ModalPresentationStyle.OVER_FULL_SCREEN
                )
            }
            .addTo(onPauseDisposable)

        vm.assetViewModel.listController().actionEvents()
            .asRxOptionalMapped {
                // Same filter pattern; only a refinement tap on the conditions cell opens the
                // refinement modal.
                if (it.identifier == "ClickCyveTraRefinement") {
                    it.target as? CyveTraConditionsCellModel
                } else null
            }.unwrapOptional()
            .subscribe {
                // The id sends the chosen CyveTraRefinementCondition back to the handler
                // registered in onCreate.
                presenter.openRefinement(refinementActionCallbackId)
            }
            .addTo(onPauseDisposable)
    }

    /**
     * Declared empty; it holds no members.
     */
    companion object
}
