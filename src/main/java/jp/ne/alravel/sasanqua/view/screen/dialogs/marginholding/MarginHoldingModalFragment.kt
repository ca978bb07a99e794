/*
 * Shows margin holdings in a modal. onCreate reads a settlement type and an optional stock from
 * the router argument map, sets the title from that type, registers three modal-result callbacks
 * and applies the settlement filter through the presenter. The presenter is built by a delegate
 * from the vm and the three modal ids, so those lateinit ids must be assigned in onCreate before
 * anything reads presenter. The list scroll position is restored in onCreate, tracked by a layout
 * listener once the view exists, captured on pause and written to the saved state.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.recyclerview.RecyclerViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding.MarginHoldingCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import jp.ne.alravel.sasanqua.view.utils.marginHoldingEvent
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asObservable
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.views.list.modelAnyEvents
import java.io.Serializable

class MarginHoldingModalFragment : BaseModalFragment(), FragmentViewBinder<MarginHoldingModalUI>,
    NavigationToolbarListener {
    /**
     * The vm is shared by the presenter and the UI, so state the presenter sets there shows up in
     * the UI.
     */
    val vm: MarginHoldingDialogModel by newInstance { MarginHoldingDialogModel(kodein) }
    val presenter: MarginHoldingModalPresenter by newInstance {
        MarginHoldingModalPresenter(
            kodein,
            vm,
            this@MarginHoldingModalFragment,
            createUrlOpener(this@MarginHoldingModalFragment),
            getFragmentNavigator(),
            sortPickerModalId,
            marginRefinementListModalId,
            marginRefinementSummaryModalId
        )
    }
    /**
     * Built on first access; it also serves as disposableHolder, so bindToolbar reaches it through
     * that getter.
     */
    private val ui by lazy { MarginHoldingModalUI(vm, presenter) }

    private val trackingUtil: TrackingUtil by instance()

    private lateinit var sortPickerModalId: String
    private lateinit var marginRefinementListModalId: String
    private lateinit var marginRefinementSummaryModalId: String

    private var recyclerView: RecyclerView? = null
    /**
     * Holds the list position across pause and recreation; restoreState, updatePosition and
     * saveState all go through this one object.
     */
    private var scrollPosition = RecyclerViewPosition()

    override fun onPause() {
        super.onPause()
        scrollPosition.updatePosition(recyclerView)
    }

    override fun onResume() {
        super.onResume()
        // These subscriptions end in onPauseDisposable, so they are made again on every resume and
        // never outlive a pause.
        vm.listCellModels.modelAnyEvents()
            .asRxOptionalMapped {
                // Events with any other identifier, or whose target is not a
                // MarginHoldingCellModel, map to null and are dropped by unwrapOptional.
                if (it.identifier == "MarginHoldingOpenExpensesDetail") {
                    it.target as? MarginHoldingCellModel
                } else {
                    null
                }
            }.unwrapOptional().subscribe { model -> presenter.openExpensesModal(model.data.expensesDetail) }
            .addTo(onPauseDisposable)
        // skip(1) drops the first emission after subscribing, so only the ones that follow are
        // tracked.
        vm.marginHoldingTypeSubject.asObservable().skip(1).subscribe { type ->
            val context = context
            // Tracking is skipped once the fragment has no context, and for a null type.
            if (type != null && context != null) {
                trackingUtil.trackEventWhenReady(TrackingEvent.marginHoldingEvent(context, type))
            }
        }.addTo(onPauseDisposable)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        scrollPosition.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The position can only be applied after layout, hence the layout-change listener rather
        // than a direct scroll.
        recyclerView = view.findViewById(R.id.lg_scrollable_margin_holding_view)
        recyclerView?.setLayoutChangeCallback(scrollPosition.createLayoutChangeListener())
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        toolbar.title = title
        disposableHolder.bindToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(vm)
        // A null bundle on first creation is passed straight through to restoreState.
        scrollPosition.restoreState(savedInstanceState)
        // Router parameters arrive as a serialized map in the arguments
        val settlementType =
            ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getSerializable(
                    "lgRouterParam",
                    Serializable::class.java) else
                arguments?.getSerializable(
                    "lgRouterParam")) as? Map<*, *>)?.get("settlementType") as? MarginSettlementType
        // Read from the same argument map as settlementType; null when absent or not a
        // MarginStockInfo.
        val showOnly = ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getSerializable(
                "lgRouterParam",
                Serializable::class.java
            ) else
            arguments?.getSerializable(
                "lgRouterParam"
            )) as? Map<*, *>)?.get("showOnly") as? MarginStockInfo
        // Without a settlement type the title stays null.
        title = when (settlementType) {
            MarginSettlementType.CLOSE -> context?.getString(R.string.marginHoldingModal_title_close)
            MarginSettlementType.RECEIPT_OR_DELIVERY -> context?.getString(
                R.string.marginHoldingModal_title_receiptOrDelivery
            )
            null -> null
        }
        // Each returned id is handed to the presenter, so results from modals it opens come back
        // to these callbacks.
        sortPickerModalId = registerModalAction(
            "MarginHoldingModalFragment:SELECT_PICKER_ACTION_MODAL_KEY"
        ) {
            // Results that are not a MarginSortType are ignored.
            presenter.setSortType(it as? MarginSortType ?: return@registerModalAction)
        }
        marginRefinementListModalId = registerModalAction(
            "MarginHoldingModalFragment:SELECT_REFINEMENT_LIST_ACTION_MODAL_KEY"
        ) {
            // A non-payload state is ignored, but a payload that is not a
            // DomesticMarginSearchCondition is passed on as null.
            presenter.setHoldingCondition(
                (it as? ProjectSemiModalFragment.ModalState.PayloadState ?: return@registerModalAction)
                    .payload as? DomesticMarginSearchCondition
            )
        }
        marginRefinementSummaryModalId = registerModalAction(
            "MarginHoldingModalFragment:SELECT_REFINEMENT_SUMMARY_ACTION_MODAL_KEY"
        ) {
            presenter.setSummaryCondition(
                (it as? ProjectSemiModalFragment.ModalState.PayloadState ?: return@registerModalAction)
                    .payload as? DomesticMarginSearchCondition
            )
        }
        // This is the first read of presenter in onCreate and comes after all three ids are set.
        presenter.applySettlementFilter(settlementType, showOnly)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Registered before the view is inflated, so the presenter sees the view lifecycle from
        // its start.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override val disposableHolder: MarginHoldingModalUI
        get() = ui

    companion object
}
