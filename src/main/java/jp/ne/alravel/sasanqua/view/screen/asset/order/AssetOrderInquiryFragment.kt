/*
 * Shows the asset order inquiry list and sends taps on its cells to a presenter or the router.
 * onCreate reads sort keys from the router arguments into the view model and registers three
 * modal-result callbacks, whose ids the lazily built presenter needs. It then starts the first
 * fetch. While resumed, the fragment listens to one event stream from the view model and uses each
 * event's id and cell model class to open refinement, sort, help, action or detail screens. Modal
 * results come back through the registered callbacks, and the list's scroll position is kept
 * across pause, recreation and relayout.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticInvestmentSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticStockSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryForeignStockSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryMarginStockSortType
import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.modal.showModalWithCallback
import jp.ne.alravel.sasanqua.view.components.recyclerview.RecyclerViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryDomesticInvestmentConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryDomesticStockConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryForeignStockConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryMarginStockConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domesticinvestment.AssetDomesticInvestmentOrderInquiryCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.help.AssetDomesticInvestmentOrderInquiryHelpCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.help.AssetForeignOrderInquiryHelpCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.InvestmentInquiryAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.SelectDomesticInvestmentInquiryActionModalFragment
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.orderSearchCondition
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.sortTypeSubject
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domesticinvestment.fund
import jp.ne.alravel.sasanqua.view.utils.assetDomesticInvestmentInquiryActionSelect
import jp.ne.alravel.sasanqua.view.utils.assetDomesticInvestmentOrderInquiryCellTap
import jp.ne.alravel.sasanqua.view.utils.track

open class AssetOrderInquiryFragment : BaseFragment(), FragmentViewBinder<AssetOrderInquiryUI> {
    /**
     * Set in onCreate from registerModalAction and passed to showModalWithCallback in onResume, so
     * the action modal's result reaches the callback registered for this id.
     */
    private lateinit var selectDomesticInvestmentOrderActionModalId: String
    /**
     * This field and sortId are read when the lazy presenter is first built, so that must happen
     * after onCreate assigns both. An earlier read fails with the lateinit access error.
     */
    private lateinit var searchConditionId: String
    private lateinit var sortId: String

    /**
     * Built through Kodein and open, like presenter, so a subclass can supply its own instance.
     */
    open val vm: AssetOrderInquiryViewModel by newInstance { AssetOrderInquiryViewModel(kodein) }
    private val trackingUtil: TrackingUtil by instance()
    /**
     * The first access in onCreate is fetchOrderList, after all three modal ids are assigned. If
     * findRouter() finds no router, the presenter receives null for it.
     */
    open val presenter: AssetOrderInquiryPresenter by lazy {
        AssetOrderInquiryPresenter(kodein, vm, this, createUrlOpener(), findRouter()?.bindRouter(this), searchConditionId, sortId)
    }
    /**
     * Built on first use, and requireContext() throws unless the fragment is attached.
     */
    override val component: AssetOrderInquiryUI by lazy {
        AssetOrderInquiryUI(vm, presenter, requireContext())
    }

    /**
     * 再描画前のリサイクラービュー位置保持と復元 start
     */

    private var recyclerView: RecyclerView? = null
    private val savePositionKey = "SELECTED_INDEX"
    /**
     * Holds the list position between layouts. It is updated on pause, written to and read from
     * the saved state bundle, and applied again through the layout listener set in onViewCreated.
     */
    private var scrollPosition = RecyclerViewPosition()

    override fun onPause() {
        super.onPause()
        // Captures the position while the view still exists. If the list id was not found,
        // recyclerView is null here.
        scrollPosition.updatePosition(recyclerView)
    }

    /**
     * 再描画前のリサイクラービュー位置保持と復元 end
     */

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        // Every resume creates a new set of subscriptions on the same event stream and adds them
        // to onPauseDisposable.
        super.onResume()

        // セルのイベントIDと型が一致したものだけを受け取り、プレゼンターを呼び出す
        vm.orderList.domesticInvestmentConditions.asRxOptionalMapped { event ->
            if (event.eventId == "ClickAssetOrderInquiryRefinement" &&
                AssetOrderInquiryDomesticStockConditionsCellModel::class.java.isAssignableFrom(event.model.javaClass)
            ) event.model as AssetOrderInquiryDomesticStockConditionsCellModel else null
        }.unwrapOptional().subscribe {
            // Refinement clicks from all four conditions cell types end in this same presenter
            // call. Only the sort handlers differ by type.
            presenter.showRefinementModal(it.orderSearchCondition.someValue)
        }.addTo(onPauseDisposable)

        vm.orderList.domesticInvestmentConditions.asRxOptionalMapped { event ->
            if (event.eventId == "ClickAssetOrderInquirySort" &&
                AssetOrderInquiryDomesticStockConditionsCellModel::class.java.isAssignableFrom(event.model.javaClass)
            ) event.model as AssetOrderInquiryDomesticStockConditionsCellModel else null
        }.unwrapOptional().subscribe {
            // Passes the cell's current sort type, which may be absent, so the sort modal opens
            // with the domestic stock sort options.
            presenter.showDomesticSortModal(it.sortTypeSubject.currentOptionalValue())
        }.addTo(onPauseDisposable)

        // The event id is shared with the other conditions cells, so the class test alone picks
        // this branch. isAssignableFrom also accepts subclasses of the model class.
        vm.orderList.domesticInvestmentConditions.asRxOptionalMapped { event ->
            if (event.eventId == "ClickAssetOrderInquiryRefinement" &&
                AssetOrderInquiryMarginStockConditionsCellModel::class.java.isAssignableFrom(event.model.javaClass)
            ) event.model as AssetOrderInquiryMarginStockConditionsCellModel else null
        }.unwrapOptional().subscribe {
            presenter.showRefinementModal(it.orderSearchCondition.someValue)
        }.addTo(onPauseDisposable)

        vm.orderList.domesticInvestmentConditions.asRxOptionalMapped { event ->
            if (event.eventId == "ClickAssetOrderInquirySort" &&
                AssetOrderInquiryMarginStockConditionsCellModel::class.java.isAssignableFrom(event.model.javaClass)
            ) event.model as AssetOrderInquiryMarginStockConditionsCellModel else null
        }.unwrapOptional().subscribe {
            // Uses margin sort types, whose results come back in onCreate's sortId callback as
            // OrderInquiryMarginStockSortType.
            presenter.showMarginSortModal(it.sortTypeSubject.currentOptionalValue())
        }.addTo(onPauseDisposable)

        vm.orderList.domesticInvestmentConditions.asRxOptionalMapped { event ->
            if (event.eventId == "ClickAssetOrderInquiryRefinement" &&
                AssetOrderInquiryForeignStockConditionsCellModel::class.java.isAssignableFrom(event.model.javaClass)
            ) event.model as AssetOrderInquiryForeignStockConditionsCellModel else null
        }.unwrapOptional().subscribe {
            presenter.showRefinementModal(it.orderSearchCondition.someValue)
        }.addTo(onPauseDisposable)

        vm.orderList.domesticInvestmentConditions.asRxOptionalMapped { event ->
            if (event.eventId == "ClickAssetOrderInquirySort" &&
                AssetOrderInquiryForeignStockConditionsCellModel::class.java.isAssignableFrom(event.model.javaClass)
            ) event.model as AssetOrderInquiryForeignStockConditionsCellModel else null
        }.unwrapOptional().subscribe {
            presenter.showForeignSortModal(it.sortTypeSubject.currentOptionalValue())
        }.addTo(onPauseDisposable)

        vm.orderList.domesticInvestmentConditions.asRxOptionalMapped { event ->
            if (event.eventId == "onTapAssetForeignOrderInquiryHelp" &&
                AssetForeignOrderInquiryHelpCellModel::class.java.isAssignableFrom(event.model.javaClass)
            ) event.model as AssetForeignOrderInquiryHelpCellModel else null
        }.unwrapOptional().subscribe {
            // The help cell's model carries no data for this call; its event id and class only
            // decide that it runs.
            presenter.showForeignOrderInquiryHelp()
        }.addTo(onPauseDisposable)

        vm.orderList.domesticInvestmentConditions.asRxOptionalMapped { event ->
            if (event.eventId == "onTapAssetDomesticInvestmentOrderInquiryHelp" &&
                AssetDomesticInvestmentOrderInquiryHelpCellModel::class.java.isAssignableFrom(event.model.javaClass)
            ) event.model as AssetDomesticInvestmentOrderInquiryHelpCellModel else null
        }.unwrapOptional().subscribe {
            presenter.showDomesticInvestmentOrderInquiryHelp()
        }.addTo(onPauseDisposable)

        vm.orderList.domesticInvestmentConditions.asRxOptionalMapped { event ->
            if (event.eventId == "ClickAssetOrderInquiryRefinement" &&
                AssetOrderInquiryDomesticInvestmentConditionsCellModel::class.java.isAssignableFrom(event.model.javaClass)
            ) event.model as AssetOrderInquiryDomesticInvestmentConditionsCellModel else null
        }.unwrapOptional().subscribe {
            presenter.showRefinementModal(it.orderSearchCondition.someValue)
        }.addTo(onPauseDisposable)

        vm.orderList.domesticInvestmentConditions.asRxOptionalMapped { event ->
            if (event.eventId == "ClickAssetOrderInquirySort" &&
                AssetOrderInquiryDomesticInvestmentConditionsCellModel::class.java.isAssignableFrom(event.model.javaClass)
            ) event.model as AssetOrderInquiryDomesticInvestmentConditionsCellModel else null
        }.unwrapOptional().subscribe {
            // The selected OrderInquiryDomesticInvestmentSortType updates the last entry of
            // domesticInvestmentConditions and then refreshes the list.
            presenter.showDomesticInvestmentSortModal(it.sortTypeSubject.currentOptionalValue())
        }.addTo(onPauseDisposable)

        vm.orderList.domesticInvestmentConditions.asRxOptionalMapped { event ->
            if (event.eventId == "AssetDomesticInvestmentOrderInquiryCellOnTap" &&
                AssetDomesticInvestmentOrderInquiryCellModel::class.java.isAssignableFrom(event.model.javaClass)
            ) event.model as AssetDomesticInvestmentOrderInquiryCellModel else null
        }.unwrapOptional().subscribe {
            // A missing fund code or name becomes an empty string, so the tracking event always
            // receives two non-null strings.
            val code = it.cardModel.fund.code ?: ""
            val name = it.cardModel.fund.name ?: ""
            trackingUtil.track(TrackingEvent.assetDomesticInvestmentOrderInquiryCellTap(code, name))
            // The tap is tracked even when no router is found, in which case no modal opens.
            findRouter()?.run {
                // The card model is handed to the modal under the "cardModel" key, and the user's
                // chosen action returns through the callback registered under
                // selectDomesticInvestmentOrderActionModalId.
                this.showModalWithCallback(
                    SelectDomesticInvestmentInquiryActionModalFragment(),
                    selectDomesticInvestmentOrderActionModalId,
                    mapOf("cardModel" to it.cardModel),
                )
            }
        }.addTo(onPauseDisposable)
        // A domestic or foreign order's card opens its detail.
        val showDomesticDetail = DomesticStockDetailHandler(presenter)
        // Unlike the inline mappers above, the filtering and the reaction are passed in as
        // selector and handler objects, both built from the same presenter.
        vm.orderList.domesticInvestmentConditions.asRxOptionalMapped(DomesticOrderEventSelector("AssetDomesticOrderInquiryCellOnTap"))
            .unwrapOptional().subscribe { showDomesticDetail(it) }.addTo(onPauseDisposable)
        val showForeignDetail = ForeignStockDetailHandler(presenter)
        // The event id is matched as written here, so it must equal the id the foreign order cell
        // emits exactly.
        vm.orderList.domesticInvestmentConditions.asRxOptionalMapped(ForeignOrderEventSelector("AssetForeignOrderInquiryCelOnTap"))
            .unwrapOptional().subscribe { showForeignDetail(it) }.addTo(onPauseDisposable)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the position captured in onPause so onCreate can pass it to restoreState after
        // recreation.
        scrollPosition.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The nullable lookup leaves recyclerView null when the layout lacks this id, and then no
        // layout listener is attached.
        recyclerView = view.findViewById<RecyclerView?>(R.id.lg_scrollable_asset_order_inquiry_list_view)?.apply {
            this.setLayoutChangeCallback(scrollPosition.createLayoutChangeListener())
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the arguments are read and before the first fetch.
        registerRxStateViewModel(vm)

        // From API 33 the typed getSerializable is used, and older versions use the deprecated
        // form. If the argument, the map, the "sortKeys" entry or the List type is missing, the
        // result is null. The cast checks only that the value is a List, not its elements.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val sortKeys = if (Build.VERSION.SDK_INT >= 33) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.get("sortKeys") as? List<Nothing>
        } else {
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("sortKeys") as? List<Nothing>
        }
        // A null result becomes an empty list, so the subject always receives a value before the
        // first fetch.
        vm.sortKeysSubject.onNext(sortKeys ?: emptyList())

        /*
         * モーダルからの絞り込み条件を受け取って反映
         */
        searchConditionId = registerModalAction("AssetOrderInquiryFragment:SELECT_STOCK_ACTION_MODAL_KEY") {
            ((it as? ProjectSemiModalFragment.ModalState.PayloadState)?.payload as? OrderStockSearchCondition)?.run {
                // Only a PayloadState carrying an OrderStockSearchCondition reaches the presenter,
                // and any other modal state is ignored.
                presenter.applyRefinementTracking(this)
            }
        }
        /**
         * 国内投信モーダルアクションを受け取る
         */
        selectDomesticInvestmentOrderActionModalId = registerModalAction("AssetOrderInquiryFragment:SELECT_DOMESTIC_INVESTMENT_ACTION_MODAL_KEY") {
            ((it as? ProjectSemiModalFragment.ModalState.PayloadState)?.payload as? InvestmentInquiryAction)?.run {
                trackingUtil.track(TrackingEvent.assetDomesticInvestmentInquiryActionSelect())
                // Runs only when the modal returns an InvestmentInquiryAction payload.
                presenter.onInvestmentCancelAction(this)
            }
        }

        sortId = registerModalAction("AssetOrderInquiryFragment:SORT_KEY") {
            // The runtime type of the result chooses which conditions list gets the new sort. For
            // example, an OrderInquiryMarginStockSortType updates only the last entry of
            // marginConditions.
            when (it) {
                is OrderInquiryDomesticStockSortType -> {
                    // last() throws if the list is empty, so each conditions list is expected to
                    // hold at least one entry when a sort result arrives.
                    vm.domesticConditions.last().sortTypeSubject.onNextOptional(it)
                }
                is OrderInquiryMarginStockSortType -> {
                    vm.marginConditions.last().sortTypeSubject.onNextOptional(it)
                }
                is OrderInquiryDomesticInvestmentSortType -> {
                    vm.domesticInvestmentConditions.last().sortTypeSubject.onNextOptional(it)
                }
                is OrderInquiryForeignStockSortType -> {
                    vm.foreignConditions.last().sortTypeSubject.onNextOptional(it)
                }
                else -> {
                    // Any other result leaves every sort type as it was and skips the refresh
                    // below.
                    return@registerModalAction
                }
            }

            // Reached only after one of the four sort subjects has been updated.
            vm.refreshOrderList()
        }

        // This is the first read of presenter, so it is built here with the three ids already
        // assigned.
        presenter.fetchOrderList()

        // Restores after the presenter exists. A null bundle on first creation is passed straight
        // through.
        scrollPosition.restoreState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Binds the presenter to the view's lifecycle rather than the fragment's, before the
        // superclass creates the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object
}
