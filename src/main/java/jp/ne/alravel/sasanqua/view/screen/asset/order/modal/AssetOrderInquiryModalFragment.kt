/*
 * Shows a modal list of orders and turns taps on its cells into further modals, help screens or
 * detail views. onCreate reads the sort keys and a type value from the router's argument map. It
 * also registers three modal-result callbacks and keeps the IDs they return, then calls
 * presenter.setup. onResume subscribes to the view model's orderList event stream, one
 * subscription per cell type and identifier, and routes each matching event to the presenter or a
 * child modal. Those subscriptions are disposed on pause and rebuilt on the next resume. The lazy
 * presenter needs the IDs from onCreate, so it must not be read before they are assigned.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.modal

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import io.reactivex.rxkotlin.addTo

import java.io.Serializable

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticInvestmentSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticStockSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryForeignStockSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryMarginStockSortType
import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.modal.showModalWithCallback
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.asset.order.AssetOrderInquiryPresenter
import jp.ne.alravel.sasanqua.view.screen.asset.order.AssetOrderInquiryUI
import jp.ne.alravel.sasanqua.view.screen.asset.order.AssetOrderInquiryViewModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.refreshOrderList
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryDomesticInvestmentConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryDomesticStockConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryForeignStockConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryMarginStockConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domesticinvestment.AssetDomesticInvestmentOrderInquiryCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.help.AssetDomesticInvestmentOrderInquiryHelpCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.help.AssetForeignOrderInquiryHelpCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.InvestmentInquiryAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.SelectDomesticInvestmentInquiryActionModalFragment
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil

import kc.ViewStyler

import org.jetbrains.anko.internals.AnkoInternals

import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.currentValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.unwrapOptional
import jp.ne.alravel.sasanqua.view.screen.asset.order.DomesticOrderEventSelector
import jp.ne.alravel.sasanqua.view.screen.asset.order.DomesticStockDetailHandler
import jp.ne.alravel.sasanqua.view.screen.asset.order.ForeignOrderEventSelector
import jp.ne.alravel.sasanqua.view.screen.asset.order.ForeignStockDetailHandler
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.installModalEventMixin
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import jp.ne.alravel.sasanqua.view.screen.asset.order.observable
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.orderSearchCondition
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domesticinvestment.stock
import jp.ne.alravel.sasanqua.view.utils.createAssetTransferEvent
import jp.ne.alravel.sasanqua.view.utils.createInvestmentCancelEvent
import simplex.laguna.ui.common.addMenu

class AssetOrderInquiryModalFragment : BaseModalFragment(),
    NavigationToolbarListener,
    FragmentViewBinder<AssetOrderInquiryUI> {

    /**
     * View model built through Kodein's newInstance; it is shared by the presenter, the UI
     * component and every callback below.
     */
    val vm: AssetOrderInquiryViewModel by newInstance { AssetOrderInquiryViewModel(kodein) }

    private val trackingUtil: TrackingUtil by instance()

    /**
     * ID returned by registerModalAction for the refinement-result callback; it is passed to the
     * presenter's constructor, so it must be assigned before presenter is first read.
     */
    private lateinit var searchConditionId: String
    /**
     * ID of the sort-result callback, passed to the presenter like searchConditionId and bound by
     * the same ordering rule.
     */
    private lateinit var sortId: String

    // 投資信託の注文照会セルのタップ時に起動するモーダルのID
    private lateinit var selectDomesticInvestmentOrderActionModalId: String

    /**
     * Created on first access; reading it before onCreate assigns searchConditionId and sortId
     * throws UninitializedPropertyAccessException. If findRouter() finds no router, null is passed
     * in its place.
     */
    val presenter: AssetOrderInquiryPresenter by lazy {
        AssetOrderInquiryPresenter(
            kodein,
            vm,
            this,
            createUrlOpener(this),
            findRouter()?.bindRouter(this),
            searchConditionId,
            sortId,
        )
    }

    /**
     * Lazy as well, and requireContext() throws if the fragment is not attached; onCreateView is
     * where it is first touched here.
     */
    override val component: AssetOrderInquiryUI by lazy { AssetOrderInquiryUI(vm, presenter, requireContext()) }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        installModalEventMixin()
    }

    /**
     * Only a DefaultNavigationToolbar is changed: its navigation icon is hidden and a styled text
     * view is added as a close button. Other toolbar types are left as they are.
     */
    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        if (toolbar is DefaultNavigationToolbar) {
            toolbar.hideNavigationIcon()
            toolbar.addMenu {
                val buttonRule = ProjectButtonStyle.toolBarStyle
                val rule = combineRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    buttonRule,
                )
                // The button is built with the context of the menu container it is added to.
                val closeButton = AppCompatTextView(AnkoInternals.getContext(this))
                ViewStyler.of(closeButton).setEnabled(true)
                closeButton.applyStyle(rule)
                closeButton.isHorizontalScrollBarEnabled = false
                closeButton.isVerticalScrollBarEnabled = false
                // Closing goes through presenter.dismiss rather than straight to the fragment.
                closeButton.setExclusiveOnClick {
                    presenter.dismiss()
                }
                AnkoInternals.addView(this, closeButton)
                // The close glyph is set after styling and adding, as iconics text.
                closeButton.setIconicsText("{SS_NAVIBAR_CLOSE}")
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        // Each block below follows one pattern: the mapper returns the cell model only when both
        // the cast and the identifier match, otherwise null, and unwrapOptional drops the nulls.
        // For example, a "ClickAssetOrderInquirySort" event on a domestic-stock conditions cell
        // fails the takeIf here but passes the block for that identifier further down. Every
        // subscription is added to onPauseDisposable, so each resume starts a fresh set.
        vm.orderList.observable().asRxOptionalMapped { item ->
            (item.target as? AssetOrderInquiryDomesticStockConditionsCellModel).takeIf {
                item.identifier == "ClickAssetOrderInquiryRefinement"
            }
        }.unwrapOptional().subscribe {
            // Passes the cell's current search condition, which it stores as an optional, to the
            // shared refinement modal.
            presenter.showRefinementModal(it.orderSearchCondition.someValue)
        }.addTo(onPauseDisposable)

        // A domestic or foreign order's card opens its detail.
        val showDomesticDetail = DomesticStockDetailHandler(presenter)
        // Domestic and foreign order cards use selector and handler objects instead of inline
        // lambdas; each selector is keyed by its own identifier string.
        vm.orderList.observable().asRxOptionalMapped(DomesticOrderEventSelector("AssetDomesticOrderInquiryCellOnTap"))
            .unwrapOptional().subscribe { showDomesticDetail(it) }.addTo(onPauseDisposable)
        val showForeignDetail = ForeignStockDetailHandler(presenter)
        vm.orderList.observable().asRxOptionalMapped(ForeignOrderEventSelector("AssetForeignOrderInquiryCelOnTap"))
            .unwrapOptional().subscribe { showForeignDetail(it) }.addTo(onPauseDisposable)

        vm.orderList.observable().asRxOptionalMapped { item ->
            (item.target as? AssetOrderInquiryDomesticStockConditionsCellModel).takeIf {
                item.identifier == "ClickAssetOrderInquirySort"
            }
        }.unwrapOptional().subscribe {
            // Sort modals are specific to each market, unlike the shared refinement modal; each is
            // handed the cell's current sort type.
            presenter.showDomesticSortModal(it.sortTypeSubject.currentValue)
        }.addTo(onPauseDisposable)

        // Margin conditions cell: same two identifiers as the domestic one, but its sort tap goes
        // to the margin sort modal.
        vm.orderList.observable().asRxOptionalMapped { item ->
            (item.target as? AssetOrderInquiryMarginStockConditionsCellModel).takeIf {
                item.identifier == "ClickAssetOrderInquiryRefinement"
            }
        }.unwrapOptional().subscribe {
            presenter.showRefinementModal(it.orderSearchCondition.someValue)
        }.addTo(onPauseDisposable)

        vm.orderList.observable().asRxOptionalMapped { item ->
            (item.target as? AssetOrderInquiryMarginStockConditionsCellModel).takeIf {
                item.identifier == "ClickAssetOrderInquirySort"
            }
        }.unwrapOptional().subscribe {
            presenter.showMarginSortModal(it.sortTypeSubject.currentValue)
        }.addTo(onPauseDisposable)

        // Foreign conditions cell: refinement goes to the shared modal and sort to the foreign
        // sort modal.
        vm.orderList.observable().asRxOptionalMapped { item ->
            (item.target as? AssetOrderInquiryForeignStockConditionsCellModel).takeIf {
                item.identifier == "ClickAssetOrderInquiryRefinement"
            }
        }.unwrapOptional().subscribe {
            presenter.showRefinementModal(it.orderSearchCondition.someValue)
        }.addTo(onPauseDisposable)

        vm.orderList.observable().asRxOptionalMapped { item ->
            (item.target as? AssetOrderInquiryForeignStockConditionsCellModel).takeIf {
                item.identifier == "ClickAssetOrderInquirySort"
            }
        }.unwrapOptional().subscribe {
            presenter.showForeignSortModal(it.sortTypeSubject.currentValue)
        }.addTo(onPauseDisposable)

        // Help taps carry no data of their own; only the cell type and the identifier select them.
        vm.orderList.observable().asRxOptionalMapped { item ->
            (item.target as? AssetForeignOrderInquiryHelpCellModel).takeIf {
                item.identifier == "onTapAssetForeignOrderInquiryHelp"
            }
        }.unwrapOptional().subscribe {
            presenter.showForeignOrderInquiryHelp()
        }.addTo(onPauseDisposable)

        vm.orderList.observable().asRxOptionalMapped { item ->
            (item.target as? AssetDomesticInvestmentOrderInquiryHelpCellModel).takeIf {
                item.identifier == "onTapAssetDomesticInvestmentOrderInquiryHelp"
            }
        }.unwrapOptional().subscribe {
            presenter.showDomesticInvestmentOrderInquiryHelp()
        }.addTo(onPauseDisposable)

        // Investment conditions cell: its sort value lives in a field named sortType, not
        // sortTypeSubject like the other three cells.
        vm.orderList.observable().asRxOptionalMapped { item ->
            (item.target as? AssetOrderInquiryDomesticInvestmentConditionsCellModel).takeIf {
                item.identifier == "ClickAssetOrderInquiryRefinement"
            }
        }.unwrapOptional().subscribe {
            presenter.showRefinementModal(it.orderSearchCondition.someValue)
        }.addTo(onPauseDisposable)

        vm.orderList.observable().asRxOptionalMapped { item ->
            (item.target as? AssetOrderInquiryDomesticInvestmentConditionsCellModel).takeIf {
                item.identifier == "ClickAssetOrderInquirySort"
            }
        }.unwrapOptional().subscribe {
            presenter.showDomesticInvestmentSortModal(it.sortType.currentValue)
        }.addTo(onPauseDisposable)

        // Tapping an investment order first sends a tracking event built from the stock's code and
        // name, with an empty string for either when null. It then opens the action-selection
        // modal with the card model in its parameters.
        vm.orderList.observable().asRxOptionalMapped { item ->
            (item.target as? AssetDomesticInvestmentOrderInquiryCellModel).takeIf {
                (item.identifier == "AssetDomesticInvestmentOrderInquiryCellOnTap")
            }
        }.unwrapOptional().subscribe { stockItem ->
            trackingUtil.trackEventWhenReady(
                TrackingEvent.createAssetTransferEvent(
                    stockItem.cardModel.stock.code.orEmpty(),
                    stockItem.cardModel.stock.name.orEmpty(),
                )
            )

            // The ID ties the modal's result to the callback registered in onCreate; with no
            // router nothing opens, although the tracking event has already been sent.
            findRouter()?.showModalWithCallback(
                SelectDomesticInvestmentInquiryActionModalFragment(),
                selectDomesticInvestmentOrderActionModalId,
                mapOf(
                    "cardModel" to stockItem.cardModel,
                )
            )
        }.addTo(onPauseDisposable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Presenter and component are bound to the view lifecycle before the base class builds the
        // view; touching component here creates it lazily.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The deprecation suppression covers the untyped getSerializable used below API 33, and the
     * unchecked suppression covers the List<Nothing> cast.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the view model with the fragment before any subject is pushed or any callback
        // is registered.
        registerRxStateViewModel(vm)

        // ルーターから渡されたパラメータ（Map）からソートキーを取り出す
        val sortKeys =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and later the typed getSerializable overload is used; both branches
                // expect the router's parameters as a Map under "lgRouterParam".
                arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>
            } else {
                arguments?.getSerializable("lgRouterParam") as? Map<*, *>
            }?.get("sortKeys") as? List<Nothing>
        // A missing map, a missing key or a value that is not a List all give null, so an empty
        // list is emitted instead.
        vm.sortKeysSubject.onNext(sortKeys ?: emptyList())
        // The refinement result is used only when the state is a PayloadState carrying an
        // OrderStockSearchCondition; any other state returns without tracking.
        searchConditionId = registerModalAction(SELECT_STOCK_ACTION_MODAL_KEY) { state ->
            if (state !is ProjectSemiModalFragment.ModalState.PayloadState) return@registerModalAction
            val condition = state.payload as? OrderStockSearchCondition ?: return@registerModalAction
            presenter.applyRefinementTracking(condition)
        }
        // The action modal's result is used only when it is an InvestmentInquiryAction payload;
        // the cancel tracking event is sent before the presenter handles it.
        selectDomesticInvestmentOrderActionModalId = registerModalAction(SELECT_DOMESTIC_INVESTMENT_ACTION_MODAL_KEY) { state ->
            val payload = (state as? ProjectSemiModalFragment.ModalState.PayloadState)?.payload as? InvestmentInquiryAction
                ?: return@registerModalAction
            trackingUtil.trackEventWhenReady(
                TrackingEvent.createInvestmentCancelEvent()
            )
            presenter.onInvestmentCancelAction(payload)
        }
        // The sort result is dispatched by its enum type to the first conditions cell of the
        // matching market, then the list is refreshed. For example, an
        // OrderInquiryMarginStockSortType updates marginConditions.first(). A payload of any other
        // type returns before the refresh, and first() throws if that group is empty.
        sortId = registerModalAction(SORT_KEY) {
            when (it) {
                is OrderInquiryDomesticStockSortType -> vm.domesticConditions.first().sortTypeSubject.onNextOptional(it)
                is OrderInquiryMarginStockSortType -> vm.marginConditions.first().sortTypeSubject.onNextOptional(it)
                is OrderInquiryDomesticInvestmentSortType -> vm.domesticInvestmentConditions.first().sortType.onNextOptional(it)
                is OrderInquiryForeignStockSortType -> vm.foreignConditions.first().sortTypeSubject.onNextOptional(it)
                else -> return@registerModalAction
            }
            refreshOrderList(vm)
        }

        // Read from the same router map as sortKeys; null when the map or the key is missing or
        // the value is of another type.
        val cyveTraType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.get("cyveTraType") as? CyveTraType
        } else {
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get(
                "cyveTraType"
            ) as? CyveTraType
        }
        // This is the first read of presenter in this method, so it is created here, after
        // searchConditionId and sortId have been assigned above.
        presenter.setup(cyveTraType)
    }

    override lateinit var modalEventMixin: ModalEventMixin

    /**
     * Keys passed to registerModalAction; each returned ID links a child modal's result to one of
     * the callbacks in onCreate.
     */
    companion object {
        private const val SORT_KEY = "AssetOrderInquiryFragment:SORT_KEY"
        private const val SELECT_STOCK_ACTION_MODAL_KEY = "AssetOrderInquiryModalFragment:SELECT_STOCK_ACTION_MODAL_KEY"
        private const val SELECT_DOMESTIC_INVESTMENT_ACTION_MODAL_KEY =
            "AssetOrderInquiryModalFragment:SELECT_DOMESTIC_INVESTMENT_ACTION_MODAL_KEY"
    }
}
