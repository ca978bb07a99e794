/*
 * Shows a modal list of stock holdings to pick from for selling, connecting list cell events to a
 * view model's data source and to a presenter. onCreate registers two modal callbacks and keeps
 * their ids in lateinit fields. onResume subscribes to adapter events for the detail toggle, the
 * sort picker and the refinement modal, and passes those ids to the modals it opens. The
 * subscriptions are added to onPauseDisposable. Sort and refinement results update the data source
 * and rebuild the list, so onCreate must run before any of these events arrive.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.models.CyveTraRefinementCondition
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.conditions.CyveTraConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.cyveTraDetailEvent
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.views.list.modelAnyEvents

class StockSellSelectionFragment : BaseModalFragment(), FragmentViewBinder<StockSellSelectionUI>, NavigationToolbarListener {

    /**
     * The same view model instance is handed to both the presenter and the UI component, so they
     * share its data source.
     */
    private val vm by newInstance { StockSellSelectionViewModel(kodein) }

    /**
     * Lazy, and it calls requireContext, so the first access must happen once the fragment is
     * attached. The router argument is null when findRouter finds none.
     */
    private val presenter: StockSellSelectionPresenter by lazy {
        StockSellSelectionPresenter(
            requireContext(),
            vm,
            this,
            findRouter()?.bindRouter(this),
            kodein
        )
    }
    /**
     * Creating the component reads presenter, so the first access to the component also creates
     * the presenter.
     */
    override val component: StockSellSelectionUI by lazy { StockSellSelectionUI(vm, presenter) }

    private val trackingUtil by instance<TrackingUtil>()

    /**
     * Both ids are assigned in onCreate and read in onResume. Reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pickerDialogCallbackId: String
    private lateinit var refinementActionCallbackId: String

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()

        // Toggles the detail area of a holding cell
        vm.dataSource.adapter.modelAnyEvents()
            .asRxOptionalMapped {
                // Any other identifier, or a target that is not a CyveTraCellModel, maps to null,
                // and unwrapOptional then drops the event.
                if (it.identifier == "AssetHolingOpenDetail") it.target as? CyveTraCellModel else null
            }
            .unwrapOptional()
            .subscribe {
                // The check reads detailOpened before it is flipped, so only opening a cell is
                // tracked. Closing one sends nothing.
                if (!it.detailOpened) {
                    context?.let { c ->
                        trackingUtil.trackEventWhenReady(
                            TrackingEvent.cyveTraDetailEvent(
                                c,
                                CyveTraType.JAPANESE_STOCK
                            )
                        )
                    }
                }
                it.detailOpened = !it.detailOpened
                // detailOpened is changed in place, so the cells are rebuilt to make the list redraw
                // the cell.
                vm.dataSource.updateCells()
            }.addTo(onPauseDisposable)

        // Opens the sort picker
        vm.dataSource.adapter.modelAnyEvents()
            .asRxOptionalMapped {
                if (it.identifier == "ClickCyveTraPicker") it.target as? CyveTraConditionsCellModel else null
            }
            .unwrapOptional()
            .subscribe {
                // The picker gets the id of the action registered in onCreate, so its result comes
                // back to that handler. It also gets the current sort type to show.
                findRouter()?.showModal(
                    "modal/asset_holding_sort_picker",
                    mapOf(
                        "modalEventAware:callbackId" to pickerDialogCallbackId,
                        "sortType" to vm.dataSource.assetSortType.value
                    ),
                    ModalPresentationStyle.OVER_FULL_SCREEN
                )
            }.addTo(onPauseDisposable)


        // Opens the refinement modal
        vm.dataSource.adapter.modelAnyEvents()
            .asRxOptionalMapped {
                if (it.identifier == "ClickCyveTraRefinement") it.target as? CyveTraConditionsCellModel else null
            }
            .unwrapOptional()
            .subscribe {
                // The presenter opens the modal, and its result reaches the refinement action
                // registered in onCreate through this id.
                presenter.showRefinementModal(refinementActionCallbackId)
            }.addTo(onPauseDisposable)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Toolbar setup is handled entirely by the UI component.
        component.bindToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pickerDialogCallbackId = registerModalAction("StockSellSelectionFragment:PickerDialogActionKey") { value ->
            (value as? AssetSortType)?.let {
                // A value that is not an AssetSortType is ignored. The new type is emitted before
                // rebuild so the rebuilt list uses it, and only then is the presenter notified.
                vm.dataSource.assetSortType.onNext(it)
                vm.dataSource.rebuild()
                presenter.onSortTypeSelected(it)
            }
        }

        refinementActionCallbackId =
            registerModalAction("StockSellSelectionFragment:RefinementModalActionKey") { value ->
                if (value !is ProjectSemiModalFragment.ModalState.PayloadState) return@registerModalAction
                // Only a PayloadState carrying an CyveTraRefinementCondition applies. Other
                // states and payloads leave the refinement unchanged.
                val ir = value.payload as? CyveTraRefinementCondition
                    ?: return@registerModalAction
                // The condition is saved before rebuild so the rebuilt list applies the new
                // refinement.
                vm.dataSource.saveRefinementCondition(ir)
                vm.dataSource.rebuild()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The presenter starts observing the lifecycle before super creates the view.
        presenter.observeViewLifecycle(lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object
}
