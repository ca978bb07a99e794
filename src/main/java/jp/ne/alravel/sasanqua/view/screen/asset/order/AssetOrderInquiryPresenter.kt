/*
 * Drives the order inquiry. fetchOrderList seeds each tab's sort from the stored settings and runs
 * the load jobs under a keyed loading indicator. It then offers the tabs, selects one and shows
 * the screen. The load methods fill the view model's per-kind item lists, and refreshOrderList
 * redraws the list from them. Refinement and sort results come back under the callback ids given
 * to the constructor; a refinement is pushed into the last condition of the tab shown.
 * observeViewLifecycle ties the tab and sort listeners to the view's lifetime, so it must be
 * called for tab changes to refresh the list.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.binding.investmentorder.InvestmentOrderUseCase
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticInvestmentSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticStockSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryForeignStockSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryMarginStockSortType
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.models.ForeignStockOrderStateResult
import jp.ne.alravel.sasanqua.models.OrderStockInfo
import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import jp.ne.alravel.sasanqua.models.SsoParamForCancelInvestmentOrder
import jp.ne.alravel.sasanqua.models.SsoParamForCancelInvestmentOrderForOffering
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import jp.ne.alravel.sasanqua.repository.ForeignStockOrderRepository
import jp.ne.alravel.sasanqua.repository.SsoRepository
import jp.ne.alravel.sasanqua.repository.TradingOrderRepository
import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.screen.dialogs.InvestmentInquiryAction
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import tuple.DateFormatter

/**
 * The order inquiry ("main/asset/order", "modal/order/inquiry"): loads the domestic, margin,
 * foreign and fund orders into their tabs, opens the refinement and sort modals of the tab shown
 * and an order's detail, and stores the sort chosen for each tab.
 */
class AssetOrderInquiryPresenter(
    override val kodein: Kodein,
    val viewModel: AssetOrderInquiryViewModel,
    val orderInquiryItem: ApiLoadingSupport,
    override val urlOpener: ExternalUrlOpener,
    val router: Navigator?,
    private val searchConditionId: String,
    private val sortId: String,
) : KodeinAware, SsoLinkOpener {

    /**
     * The loading support given to the SSO link opener is the same object the loads use.
     */
    override val mixin: ApiLoadingSupport get() = orderInquiryItem
    override val ssoRepository: SsoRepository by instance()

    val trackingUtil: TrackingUtil by instance()
    val applicationContext: Context by instance()
    val propertyRepository: UserSettingsRepository by instance()
    val stockOrderRouter: StockOrderRouter by instance()
    private val tradingOrderRepository: TradingOrderRepository by instance()
    private val foreignStockOrderRepository: ForeignStockOrderRepository by instance()
    private val investmentOrderUseCase: InvestmentOrderUseCase by instance()

    /** The tab to open first, when the screen is opened for one kind of order. */
    private var initialType: CyveTraType? = null

    /**
     * The tab is stored before the fetch, because the fetch reads initialType when it picks the
     * tab to select.
     */
    fun setup(cyveTraType: CyveTraType?) {
        initialType = cyveTraType
        fetchOrderList()
    }

    /** Offers the tabs the account can use, restores each tab's sort and loads every kind of order. */
    fun fetchOrderList() {
        // The stored sorts are pushed before any load starts, so the load and the first refresh
        // see them. The streams that react to sort changes skip their first value, so this value
        // does not count as a change.
        viewModel.domesticConditions.last().sortTypeSubject.onNextOptional(propertyRepository.orderInquiryDomesticStockSortType.value)
        viewModel.marginConditions.last().sortTypeSubject.onNextOptional(propertyRepository.orderInquiryMarginStockSortType.value)
        viewModel.foreignConditions.last().sortTypeSubject.onNextOptional(propertyRepository.orderInquiryForeignStockSortType.value)
        viewModel.domesticInvestmentConditions.last().sortType.onNextOptional(propertyRepository.orderInquiryDomesticInvestmentSortType.value)
        // All loads run in one block under LOADING_KEY. The tabs are set only after every load job
        // in it has run, because getAvailableHoldingTypes is asked after them.
        orderInquiryItem.withLoading(key = LOADING_KEY) {
            DomesticStockOrderLoadJob(this@AssetOrderInquiryPresenter).run()
            ForeignOrderLoadJob(this@AssetOrderInquiryPresenter).run()
            DomesticInvestmentOrderLoadJob(this@AssetOrderInquiryPresenter).run()
            val types = viewModel.getAvailableHoldingTypes()
            viewModel.tabViewModel.setItems(types)
            (initialType?.takeIf { it in types } ?: types.firstOrNull())?.let { viewModel.tabViewModel.updateSelected(it) }
            viewModel.visibleSubject.onNext(true)
            viewModel.refreshOrderList()
        }
    }

    /** The sort chosen on each tab is stored and tracked; a tab change refreshes the list shown. */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // The effect has an empty dependency list, and the CompositeDisposable holds all five
        // subscriptions so they are disposed together.
        lifecycle.useEffect({
            CompositeDisposable(
                viewModel.tabViewModel.observeSelectedValue().subscribe(HoldingTypeRefreshListener(this)),
                viewModel.domesticConditions.last().sortTypeSubject.skip(1).subscribe(DomesticStockSortTypeTracker(this)),
                viewModel.marginConditions.last().sortTypeSubject.skip(1).subscribe(MarginStockSortTypeTracker(this)),
                viewModel.foreignConditions.last().sortTypeSubject.skip(1).subscribe(ForeignStockSortTypeTracker(this)),
                viewModel.domesticInvestmentConditions.last().sortType.skip(1).subscribe(DomesticInvestmentSortTypeTracker(this)),
            )
        }, listOf())
    }

    /**
     * A null type is not tracked. Otherwise the type goes to the same kind of tracker the
     * listeners use, wrapped in an RxOptional.
     */
    fun trackCyveTraSelected(type: CyveTraType?) {
        type?.let { CyveTraTypeTracker(this).invoke(simplex.laguna.core.rx.RxOptional(it)) }
    }

    /**
     * One request, with the current sort keys, feeds two lists: domestic orders and margin orders.
     * That is why reloading either of the two calls this method.
     */
    suspend fun loadDomesticStockOrders() {
        val orders = tradingOrderRepository.find(sortKeys = viewModel.sortKeysSubject.value)
        viewModel.domesticOrders.items = orders.toDomesticStockOrderItems().toMutableList()
        viewModel.marginOrders.items = orders.toMarginOrderItems().toMutableList()
    }

    suspend fun loadForeignOrders() {
        viewModel.foreignOrders.items = foreignStockOrderRepository.find().toForeignOrderItems().toMutableList()
    }

    suspend fun loadDomesticInvestmentOrders() {
        viewModel.domesticInvestmentOrders.items = investmentOrderUseCase.execute().toDomesticInvestmentOrderItems().toMutableList()
    }

    /**
     * The list is refreshed only after the new items are in place.
     */
    suspend fun reloadDomesticOrders() {
        loadDomesticStockOrders()
        viewModel.refreshOrderList()
    }

    /**
     * This is the same work as reloadDomesticOrders, because margin orders come from the same
     * request.
     */
    suspend fun reloadMarginOrders() {
        loadDomesticStockOrders()
        viewModel.refreshOrderList()
    }

    suspend fun reloadForeignOrders() {
        loadForeignOrders()
        viewModel.refreshOrderList()
    }

    /** Pull to refresh: every kind of order again, without the loading view. */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> = scope.async {
        // The steps run one after another, and the list is refreshed once, after the fund orders
        // have loaded.
        supervisorScope {
            reloadAsyncStep2(this@AssetOrderInquiryPresenter)
            reloadAsyncStep4(this@AssetOrderInquiryPresenter)
            loadDomesticInvestmentOrders()
            viewModel.refreshOrderList()
        }
    }

    fun showDomesticStockDetailOf(stockOrderState: StockOrderStateResult) {
        // Nothing happens without a router, because the detail navigation needs one.
        val r = router ?: return
        stockOrderRouter.navigateDetail(stockOrderState, orderInquiryItem, r)
    }

    fun showForeignOrderDetailOf(stockOrderState: ForeignStockOrderStateResult) {
        // The detail screen reads the order again by its number, date and stock code.
        router?.navigate(
            "nav/foreign_order_detail",
            mapOf("orderNo" to stockOrderState.orderNo, "orderDate" to stockOrderState.orderDate, "code" to stockOrderState.code)
        )
    }

    /** The refinement modal of the tab shown; its result comes back under searchConditionId. */
    fun showRefinementModal(condition: OrderStockSearchCondition?) {
        // (code, name, status) of each order on the tab shown
        val orders: List<Triple<String?, String?, OrderStatusType?>> = when (viewModel.tabViewModel.selectedType()) {
            // Each tab's item type stores its order under a different property. The else branch
            // covers the domestic stock tab and any other type.
            CyveTraType.MARGIN_POSITION -> viewModel.marginOrders.items.map { it.stockOrderState.let { o -> Triple(o.code, o.name, o.orderStatusType) } }
            CyveTraType.FOREIGN_STOCK -> viewModel.foreignOrders.items.map { it.data.let { o -> Triple(o.code, o.name, o.orderStatusType) } }
            CyveTraType.DOMESTIC_FUND -> viewModel.domesticInvestmentOrders.items.map { it.investmentOrder.let { o -> Triple(o.code, o.name, o.orderStatusType) } }
            else -> viewModel.domesticOrders.items.map { it.stockOrderState.let { o -> Triple(o.code, o.name, o.orderStatusType) } }
        }
        // Orders missing a code or a name are left out of the stock choices. distinct() removes
        // repeats by equality. The destructuring ignores the status.
        val stockInfos = orders.mapNotNull { (code, name) -> if (code != null && name != null) OrderStockInfo(name, code) else null }.distinct()
        // Both choice lists offer only what occurs on the tab shown. For example, statuses [A,
        // null, A] become [A]. With no condition, an empty OrderStockSearchCondition is passed as
        // the current selection.
        router?.showModal(
            "modal/refinement_asset_order",
            mapOf(
                "orderStockInfoList" to ArrayList(stockInfos),
                "orderStatusTypeList" to ArrayList(orders.mapNotNull { it.third }.distinct()),
                "selectedSearchCondition" to (condition ?: OrderStockSearchCondition()),
                "modalEventAware:callbackId" to searchConditionId
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /** The refinement chosen applies to the tab shown. */
    fun applyRefinementTracking(condition: OrderStockSearchCondition) {
        // The condition goes to the last condition holder of the tab shown. Any type other than
        // margin, foreign or fund lands on the domestic stock condition.
        when (viewModel.tabViewModel.selectedType()) {
            CyveTraType.MARGIN_POSITION -> viewModel.marginConditions.last().conditionSubject.onNext(condition)
            CyveTraType.FOREIGN_STOCK -> viewModel.foreignConditions.last().conditionSubject.onNext(condition)
            CyveTraType.DOMESTIC_FUND -> viewModel.domesticInvestmentConditions.last().searchCondition.onNext(condition)
            else -> viewModel.domesticConditions.last().conditionSubject.onNext(condition)
        }
        // The list is refreshed here and not reloaded: refinement works on the orders already
        // loaded.
        viewModel.refreshOrderList()
    }

    fun showDomesticSortModal(sortType: OrderInquiryDomesticStockSortType?) =
        showSortModal("modal/sort_domestic_order_inquiry", sortType)

    fun showMarginSortModal(sortType: OrderInquiryMarginStockSortType?) =
        showSortModal("modal/sort_margin_order_inquiry", sortType)

    fun showForeignSortModal(sortType: OrderInquiryForeignStockSortType?) =
        showSortModal("modal/sort_foreign_stock_order_inquiry", sortType)

    fun showDomesticInvestmentSortModal(sortType: OrderInquiryDomesticInvestmentSortType?) =
        showSortModal("modal/sort_domestic_investment_order_inquiry", sortType)

    /**
     * sortType may be null. The modal's result returns under sortId, whichever of the four sort
     * modals was opened.
     */
    private fun showSortModal(path: String, sortType: Any?) {
        router?.showModal(
            path,
            mapOf("sortType" to sortType, "modalEventAware:callbackId" to sortId),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun showForeignOrderInquiryHelp() {
        router?.showModal(
            "modal/foreign_order_inquiry_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_FOREIGN_ORDER_INQUIRY_HELP,
                "title" to applicationContext.getString(R.string.asset_order_inquiry_foreign_help_text)
            )
        )
    }

    fun showDomesticInvestmentOrderInquiryHelp() {
        router?.showModal(
            "modal/domestic_investment_order_inquiry_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_DOMESTIC_INVESTMENT_ORDER_INQUIRY_HELP,
                "title" to applicationContext.getString(R.string.asset_order_inquiry_foreign_help_text)
            )
        )
    }

    /** A fund order is cancelled on the online service, which the link opens signed in. */
    fun onInvestmentCancelAction(action: InvestmentInquiryAction) {
        // A null trade input date is passed as null; otherwise it is formatted as "yyyy-MM-dd".
        // Only the Standard action carries the switching type.
        when (action) {
            is InvestmentInquiryAction.Standard -> action.cardModel.investmentOrder.let {
                openUrlWithSsoCancelInvestmentOrder(
                    SsoParamForCancelInvestmentOrder(it.code, it.investmentTradeType, it.orderNo, it.switchingType, it.tradeInputDate?.let { d -> DateFormatter.format(d, "yyyy-MM-dd") })
                )
            }
            is InvestmentInquiryAction.Offering -> action.cardModel.investmentOrder.let {
                openUrlWithSsoCancelInvestmentOrderForOffering(
                    SsoParamForCancelInvestmentOrderForOffering(it.code, it.investmentTradeType, it.orderNo, it.tradeInputDate?.let { d -> DateFormatter.format(d, "yyyy-MM-dd") })
                )
            }
        }
    }

    fun dismiss() {
        router?.dismiss()
    }

    companion object {
        /**
         * This key is used by both withLoading and fetchOrderList's block, so repeated fetches
         * share one loading entry.
         */
        private const val LOADING_KEY = "AssetOrderInquiryPresenter:loadingOrderListKey"
    }
}
