/*
 * Shows the stock holdings list and turns its cell events into modals and presenter calls.
 * onCreate registers three modal callbacks and keeps their ids. onResume subscribes to the
 * adapter's events and passes those ids when it opens the action sheet, the sort picker or the
 * refinement. The registered callbacks then call into the presenter, which reloads the list.
 * onCreateView hands the view lifecycle to the presenter; the presenter and the UI component are
 * both built lazily on first use.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.enums.CyveTraType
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
import jp.ne.alravel.sasanqua.view.utils.cyveTraEvent
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.views.list.modelAnyEvents
import simplex.laguna.ui.views.list.modelSelectionEvents

/**
 * The domestic stock holdings ("main/asset/holding/stock"): the held stocks with their sort and
 * refinement; a tap on a stock opens its action sheet (detail, buy more, sell).
 */
class CyveTraFragment : BaseFragment(), FragmentViewBinder<CyveTraUI> {
    private val vm: CyveTraViewModel by newInstance { CyveTraViewModel(kodein) }
    private val trackingUtil: TrackingUtil by instance()
    /**
     * Lazy, so the router lookup runs when the presenter is first used, at the latest in
     * onCreateView. If no router is found, a null router is passed.
     */
    private val presenter: CyveTraPresenter by lazy {
        CyveTraPresenter(kodein, this, vm, this, findRouter()?.bindRouter(this))
    }
    /**
     * Also lazy, and it takes the same presenter instance, so the UI and the fragment share one
     * presenter.
     */
    override val component: CyveTraUI by lazy { CyveTraUI(vm, presenter) }

    /** Assigned in onCreate; the handlers subscribed in onResume read them. */
    private lateinit var selectStockActionModalId: String
    private lateinit var sortPickerModalId: String
    private lateinit var refinementModalId: String

    /**
     * Everything subscribed here goes into onPauseDisposable, so each resume builds a fresh set of
     * subscriptions from the current modal ids.
     */
    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()

        // asRxOptionalMapped with unwrapOptional keeps only selections whose target is a
        // CyveTraCellModel. A tap on any other row type is dropped.
        vm.getViewModel().adapter
            .modelSelectionEvents()
            .asRxOptionalMapped { event -> event.target as? CyveTraCellModel }
            .unwrapOptional()
            .subscribe { cellModel ->
                context?.let { trackingUtil.trackEventWhenReady(TrackingEvent.cyveTraEvent(it, CyveTraType.JAPANESE_STOCK)) }
                findRouter()?.showModalWithCallback(
                    SelectStockActionModalFragment(),
                    selectStockActionModalId,
                    // A copy: the sheet marks the model it is given opened, and the row's toggle reads the flag.
                    mapOf("cellModel" to CyveTraCellModel(cellModel.data))
                )
            }
            .addTo(onPauseDisposable)

        // Only "AssetHolingOpenDetail" events from a CyveTraCellModel pass. The identifier is
        // matched exactly as written.
        vm.getViewModel().adapter
            .modelAnyEvents()
            .asRxOptionalMapped { event ->
                if (event.identifier == "AssetHolingOpenDetail") event.target as? CyveTraCellModel else null
            }
            .unwrapOptional()
            .subscribe { cellModel ->
                // updateCells would build every row anew, closed; the list binds a row again only for
                // a new model, so the tapped row alone gets one with the flag turned.
                val list = vm.getViewModel().adapter
                // The row is matched by identity (===), not by equality. Only the tapped instance
                // is swapped. If a model is open, the swap closes it: the new copy gets the
                // opposite flag.
                list.setItems(list.currentItems.map {
                    if (it === cellModel) CyveTraCellModel(cellModel.data).apply { detailOpened = !cellModel.detailOpened } else it
                })
            }
            .addTo(onPauseDisposable)

        // The refinement event must come from the conditions cell. The presenter gets the callback
        // id so that the result reaches the handler registered in onCreate.
        vm.getViewModel().adapter
            .modelAnyEvents()
            .asRxOptionalMapped { event ->
                if (event.identifier == "ClickCyveTraRefinement") event.target as? CyveTraConditionsCellModel else null
            }
            .unwrapOptional()
            .subscribe { presenter.showRefinement(refinementModalId) }
            .addTo(onPauseDisposable)

        vm.getViewModel().adapter
            .modelAnyEvents()
            .asRxOptionalMapped { event ->
                if (event.identifier == "ClickCyveTraPicker") event.target as? CyveTraConditionsCellModel else null
            }
            .unwrapOptional()
            .subscribe {
                // The picker opens on the current sortTypePicker value. Its result comes back to
                // the SORT_PICKER handler through sortPickerModalId.
                findRouter()?.showModal(
                    "modal/asset_holding_sort_picker",
                    mapOf(
                        "modalEventAware:callbackId" to sortPickerModalId,
                        "sortType" to vm.getViewModel().sortTypePicker.value
                    ),
                    ModalPresentationStyle.OVER_FULL_SCREEN
                )
            }
            .addTo(onPauseDisposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A state is ignored unless it is a PayloadState carrying a SelectStockAction. It is also
        // ignored once the fragment has no context.
        selectStockActionModalId = registerModalAction("CyveTraFragment:SELECT_STOCK_ACTION_MODAL_KEY") { state ->
            val action = (state as? ProjectSemiModalFragment.ModalState.PayloadState)?.payload as? SelectStockAction
                ?: return@registerModalAction
            val context = context ?: return@registerModalAction
            presenter.handleStockAction(context, action)
        }
        // Unlike the other two handlers, this one expects the AssetSortType itself as the state,
        // not wrapped in a PayloadState. It applies the sort and then reloads.
        sortPickerModalId = registerModalAction("CyveTraFragment:SORT_PICKER_MODAL_KEY") { state ->
            val sortType = state as? AssetSortType ?: return@registerModalAction
            presenter.onSortChanged(sortType)
            presenter.reload()
        }
        // The chosen condition is saved before the reload is requested. Any other state leaves
        // both steps undone.
        refinementModalId = registerModalAction("CyveTraFragment:REFINEMENT_MODAL_KEY") { state ->
            val condition = (state as? ProjectSemiModalFragment.ModalState.PayloadState)?.payload as? CyveTraRefinementCondition
                ?: return@registerModalAction
            vm.getViewModel().saveRefinementCondition(condition)
            presenter.reload()
        }
    }

    /**
     * This is called before super.onCreateView, so the presenter is created and bound to this
     * view's lifecycle before the component builds the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
