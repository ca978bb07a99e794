/*
 * Drives an order inquiry detail screen: applyViewParam seeds the view model's price and order
 * detail subjects and keeps the detail whose keys are used to refetch order state.
 * observeViewLifecycle registers three effects: one binds the latest price, one starts the quick
 * price subscription and is re-run through refreshSubject, and one loads the order state. Fetched
 * state replaces vm.orderDetailSubject's value. The history, correction and cancel actions all
 * read that subject, so they act on the latest fetched detail. Network work runs inside
 * apiHandler's loading wrappers, and results open navigator routes carrying a StockOrderViewParam.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.detail

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.rxkotlin.addTo
import tuple.DateFormatter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.extensions.merge
import jp.ne.alravel.sasanqua.models.extensions.quickCode
import jp.ne.alravel.sasanqua.models.extensions.toStockOrderDetail
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.MarginOrderRepository
import jp.ne.alravel.sasanqua.repository.StockOrderRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.utils.StockDetailPriceSubscriber
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.untilEvent
import simplex.laguna.ui.rx.useEffect

/**
 * Also acts as an SsoLinkOpener by exposing its own loading support, URL opener and authentication
 * repository through the overridden members below.
 */
class AssetOrderInquiryDetailPresenter(
    private val context: Context?,
    private val vm: AssetOrderInquiryDetailViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val urlOpenable: ExternalUrlOpener,
    override val kodein: Kodein
) : SsoLinkOpener, KodeinAware {

    /**
     * Resolved lazily from kodein and handed out as ssoRepository.
     */
    private val authenticationRepository: AuthenticationRepository by instance()

    override val mixin: ApiLoadingSupport get() = apiHandler
    override val urlOpener: ExternalUrlOpener get() = urlOpenable
    override val ssoRepository: AuthenticationRepository get() = authenticationRepository

    private val stockOrderRepository by instance<StockOrderRepository>()

    private val marginOrderRepository by instance<MarginOrderRepository>()

    /**
     * Returned from the load effect in observeViewLifecycle, so the lifecycle helper receives it
     * for disposal.
     */
    private val disposable = CompositeDisposable()

    private val trackingUtil by instance<TrackingUtil>()
    private val stockDetailPriceSubscriber by instance<StockDetailPriceSubscriber>()

    /**
     * Emits once per reloadAsync call and serves as the dependency of the price subscription
     * effect.
     */
    private val refreshSubject = PublishSubject.create<Unit>()

    /**
     * Set only by applyViewParam and used only as the source of refetch keys; while it is null,
     * stockOrderDetailRequest returns without calling the repository.
     */
    private var stockOrderDetail: StockOrderDetail? = null
    /**
     * Stays false until applyViewParam receives both a non-null param and a non-null flag.
     */
    private var isModal = false
    fun isModal(): Boolean = isModal

    companion object

    // Restarts the quick price subscription for the stock of the current order detail.
    fun subscribeDetail(): Disposable {

        // Clears earlier subscriptions and resets the view model before subscribing again, so a
        // previous stock's price is not kept alongside the new one.
        stockDetailPriceSubscriber.clearAll()
        vm.viewModel.reset()
        // Local set that shadows the class field; the caller owns and disposes the subscription
        // through it.
        val disposable = CompositeDisposable()

        apiHandler.withLoading(key = "AssetOrderInquiryDetailPresenter:refreshSubscriberKey") {

            // With no current detail or no quick code, nothing is subscribed and the returned set
            // stays empty.
            val quickCode = vm.orderDetailSubject.currentOptionalValue?.quickCode() ?: return@withLoading

            stockDetailPriceSubscriber.run {
                refreshContext()
                subscribe(listOf(quickCode)) {
                    // Only the second element of each emitted pair, the price, is forwarded to the
                    // view model.
                    vm.viewModel.observableQuickDetailPrice.onNextOptional(it.second)
                }
            }.addTo(disposable)
        }

        return disposable
    }

    fun openOrderHistory() {

        // Navigates only when the subject holds a detail and a router exists, passing that
        // detail's state history as the route params.
        vm
            .orderDetailSubject
            .requireValue
            .value
            ?.also { orderDetail ->
                router?.navigate(
                    path = "nav/order_history",
                    params = orderDetail.stockOrderStateHistoryResult
                )
            }
    }

    fun load() {
        // Runs the fetch once with the blocking loading indicator.
        apiHandler.withLoading {
            stockOrderDetailRequest()
        }
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.run {

            // The empty dependency list means this binding is not re-run by any stream.
            useEffect({
                vm.bindLatestPrice(vm.stockPriceSubject)
            }, emptyList())

            // Resubscribes whenever a reload is requested.
            useEffect({
                subscribeDetail()
            }, listOf(refreshSubject.asRxOptional().untilEvent()))

            useEffect({
                // Starts the first fetch, then returns the presenter-wide disposable to the effect
                // helper.
                load()

                disposable
            }, emptyList())
        }
    }

    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        // Emits before fetching, so the price subscription restarts alongside the refresh. The
        // fetch runs without blocking the view, and the Deferred completes once the new detail is
        // in the subject.
        refreshSubject.onNext(Unit)
        return apiHandler.withLoadingDeferred(scope, blockView = false) {
            stockOrderDetailRequest()
        }
    }

    fun onCorrectOrCancel() {

        // Delivery and receipt margin close orders open the margin cancel confirmation; every
        // other trade type, including a missing one, opens the correction entry.
        when (vm.orderDetailSubject.requireValue.value?.tradeType) {
            TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT, TradeType.MARGIN_CLOSE_ORDER_SPOT_DELIVERY -> {
                showNativeStockOrderCancelConfirmForDeliveryReceipt()
            }
            else -> {
                showNativeReplaceStockOrder()
            }
        }
    }

    fun applyViewParam(param: StockOrderViewParam?, isModal: Boolean?) {
        // A null param changes nothing, including the modal flag.
        param?.run {
            // Overwrites the stored detail even with null, which turns later refetches into
            // no-ops.
            this@AssetOrderInquiryDetailPresenter.stockOrderDetail = param.stockOrderDetail

            stockPrice?.also {
                vm.stockPriceSubject.onNextOptional(it)
            }

            stockOrderDetail?.also {
                vm.orderDetailSubject.onNextOptional(it)
            }

            // This isModal is the function argument, which Kotlin resolves ahead of any same-named
            // member of the param receiver.
            isModal?.also {
                this@AssetOrderInquiryDetailPresenter.isModal = it
            }
        }
    }

    fun onCancelOrder() {

        // A missing trade type falls into the standard cancel path.
        when (vm.orderDetailSubject.requireValue.value?.tradeType) {
            null,
            TradeType.STOCK_ORDER_BUY,
            TradeType.STOCK_ORDER_SELL,
            TradeType.MARGIN_NEW_ORDER_BUY,
            TradeType.MARGIN_NEW_ORDER_SELL,
            TradeType.MARGIN_CLOSE_ORDER_BUY,
            TradeType.MARGIN_CLOSE_ORDER_SELL,
            TradeType.WI_NEW_ORDER_BUY,
            TradeType.WI_NEW_ORDER_SELL,
            TradeType.WI_CLOSE_ORDER_BUY,
            TradeType.WI_CLOSE_ORDER_SELL,
            TradeType.MINI_STOCK_ORDER_BUY,
            TradeType.MINI_STOCK_ORDER_SELL,
            TradeType.FRACTIONAL_STOCK_ORDER_BUY,
            TradeType.FRACTIONAL_STOCK_ORDER_SELL,
            TradeType.OFF_FLOOR -> {
                showNativeStockOrderCancelConfirm()
            }

            TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT, TradeType.MARGIN_CLOSE_ORDER_SPOT_DELIVERY -> {
                showNativeStockOrderCancelConfirmForDeliveryReceipt()
            }

            // OTC and offering orders match no cancel flow, so the call does nothing for them.
            TradeType.OTC_BUY,
            TradeType.OTC_SELL,
            TradeType.OFFERING,
            -> {
                // Nothing to cancel for these trade types.
            }
        }
    }

    private suspend fun stockOrderDetailRequest() {
        val detail = stockOrderDetail ?: return

        // A missing branch or order number is sent as an empty string. The order date-time is
        // parsed with the seconds pattern and reduced to a day-only string, with an empty string
        // used when formatting yields null.
        val stockOrderDetailResult = stockOrderRepository
            .fetchOrderState(
                branchCode = detail.orderAcceptBranchCode ?: "",
                orderDate = DateFormatter.format(
                    DateFormatter.parse(detail.orderDateTime, "yyyy-MM-dd HH:mm:ss"),
                    "yyyy-MM-dd"
                ) ?: "",
                orderNo = detail.originalOrderNo ?: ""
            )

        // Replacing the subject value refreshes the view and also changes what the correction and
        // cancel actions read next.
        vm.orderDetailSubject.onNextOptional(
            stockOrderDetailResult.toStockOrderDetail()
        )
    }

    private fun showNativeReplaceStockOrder() {
        apiHandler.withLoading {

            // Stops without opening any modal if there is no current detail, no branch code or no
            // original order number.
            val stockOrderDetail = vm.orderDetailSubject.requireValue.value ?: return@withLoading

            val orderResult =
                stockOrderRepository.fetchCorrectOrderEntry(
                    orderAcceptBranchCode = stockOrderDetail.orderAcceptBranchCode ?: return@withLoading,
                    originalOrderNo = stockOrderDetail.originalOrderNo ?: return@withLoading
                )

            // The correction entry receives the current detail merged with the fetched entry data,
            // plus the current price.
            router?.showModal("modal/order/stock/correction/entry", StockOrderViewParam(
                stockPrice = vm.stockPriceSubject.requireValue.value,
                stockOrderDetail = stockOrderDetail.merge(orderResult)
            ))
        }
    }

    private fun showNativeStockOrderCancelConfirm() {
        apiHandler.withLoading {

            // Each argument is read from the subject again, and the whole order amount is sent as
            // the cancel amount. A null side, amount, code or order number aborts the flow, while
            // receivedOrderNo may be null.
            val cancelOrderResult =
                stockOrderRepository
                    .cancelPartialOrder(
                        buySellType = vm.orderDetailSubject.requireValue.value?.buySellType ?: return@withLoading,
                        cancelAmount = vm.orderDetailSubject.requireValue.value?.orderAmount ?: return@withLoading,
                        code = vm.orderDetailSubject.requireValue.value?.code ?: return@withLoading,
                        orderNo = vm.orderDetailSubject.requireValue.value?.orderNo ?: return@withLoading,
                        receivedOrderNo = vm.orderDetailSubject.requireValue.value?.receivedOrderNo
                    )

            // The confirmation modal gets the double request token and warning message from the
            // cancel result.
            router?.showModal("modal/order/stock/cancel/confirm", StockOrderViewParam(
                stockPrice = vm.stockPriceSubject.requireValue.value,
                stockOrderDetail = vm.orderDetailSubject.requireValue.value,
                doubleRequestToken = cancelOrderResult.doubleRequestToken,
                warningMessage = cancelOrderResult.warningMessage
            ))
        }
    }

    private fun showNativeStockOrderCancelConfirmForDeliveryReceipt() {
        apiHandler.withLoading {

            // Unlike the standard cancel, this path also requires delivery type, contract type,
            // exchange type (sent as marketType) and receivedOrderNo, and any of these being null
            // aborts it.
            val cancelOrderResult =
                marginOrderRepository
                    .cancelReceiptAndDeliveryOrderConfirm(
                        buySellType = vm.orderDetailSubject.requireValue.value?.buySellType ?: return@withLoading,
                        cancelAmount = vm.orderDetailSubject.requireValue.value?.orderAmount ?: return@withLoading,
                        code = vm.orderDetailSubject.requireValue.value?.code ?: return@withLoading,
                        deliveryType = vm.orderDetailSubject.requireValue.value?.deliveryType ?: return@withLoading,
                        generalContractType = vm.orderDetailSubject.requireValue.value?.generalContractType ?: return@withLoading,
                        marketType = vm.orderDetailSubject.requireValue.value?.exchangeType ?: return@withLoading,
                        orderNo = vm.orderDetailSubject.requireValue.value?.orderNo ?: return@withLoading,
                        receivedOrderNo = vm.orderDetailSubject.requireValue.value?.receivedOrderNo ?: return@withLoading
                    )

            // Opens the same confirmation route as the standard cancel, with this repository's
            // token and warning.
            router?.showModal("modal/order/stock/cancel/confirm", StockOrderViewParam(
                stockPrice = vm.stockPriceSubject.requireValue.value,
                stockOrderDetail = vm.orderDetailSubject.requireValue.value,
                doubleRequestToken = cancelOrderResult.doubleRequestToken,
                warningMessage = cancelOrderResult.warningMessage
            ))
        }
    }
}
