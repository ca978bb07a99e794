/*
 * Drives a foreign-stock order inquiry detail screen by fetching the order's state and the stock's
 * price from two repositories and pushing the results into the view model's orderDetail and
 * priceResult streams. Both fetches run under the loading mixin with separate keys, first through
 * load when the view lifecycle effect fires and again through reloadAsync. setOrderInfo must be
 * called before loading, because both requests read the order number, date and code from the view
 * model. Opening the history, the help modal and the SSO cancel link goes through the optional
 * navigator or the SSO opener.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.foreigndetail

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.models.SsoParamForCancelForeignStockOrder
import jp.ne.alravel.sasanqua.models.extensions.toForeignStockOrderDetail
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockOrderRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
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
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import jp.ne.alravel.sasanqua.view.utils.CANCEL_FOREIGN_STOCK_ORDER

class ForeignAssetOrderInquiryDetailPresenter(
    private val vm: ForeignAssetOrderInquiryDetailViewModel,
    private val router: Navigator?,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: UrlOpener,
    override val kodein: Kodein
) : KodeinAware, SsoLinkOpener {
    private val authenticationRepository: AuthenticationRepository by instance()
    /**
     * These overrides give SsoLinkOpener the loading mixin, URL opener and authentication
     * repository held here, which openUrlWithSsoCancelForeignStockOrder then uses.
     */
    override val mixin: ApiLoadingSupport get() = apiHandler
    override val urlOpener: UrlOpener get() = urlOpenable
    override val ssoRepository: AuthenticationRepository get() = authenticationRepository
    private val foreignStockOrderRepository: ForeignStockOrderRepository by instance()
    private val foreignStockRepository: ForeignStockRepository by instance()
    private val trackingUtil: TrackingUtil by instance()

    /**
     * Starts the two loads independently under distinct keys, so neither waits on the other.
     */
    fun load() {
        apiHandler.withLoading(key = KEY_LOADING_ORDER_DETAIL) { stockOrderDetailRequest() }
        apiHandler.withLoading(key = KEY_LOADING_PRICE) { stockOrderPriceRequest(vm.code) }
    }

    /**
     * Runs both requests without blocking the view and waits for both to settle before failing.
     * For example, if only the price request fails, the order detail is still emitted and the
     * price exception is thrown. If both fail, the detail exception is thrown because it comes
     * first in the list, and the price exception is dropped.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> = scope.async {
        supervisorScope {
            val foreignStockOrderDetailDeferred = apiHandler.withLoadingDeferred(
                scope, blockView = false, key = KEY_LOADING_ORDER_DETAIL
            ) { stockOrderDetailRequest() }
            val foreignStockOrderPriceDeferred = apiHandler.withLoadingDeferred(
                scope, blockView = false, key = KEY_LOADING_PRICE
            ) { stockOrderPriceRequest(vm.code) }
            // Wait for both requests, then rethrow the first failure if any
            val exceptions = listOf(foreignStockOrderDetailDeferred, foreignStockOrderPriceDeferred).mapNotNull { deferred ->
                try {
                    deferred.await()
                    null
                } catch (e: Exception) {
                    e
                }
            }
            if (exceptions.isNotEmpty()) {
                throw exceptions.first()
            }
        }
    }

    fun openOrderHistory() {
        // If no order detail has arrived yet, the optional is empty and this returns without
        // navigating.
        val orderDetail = vm.orderDetail.requireValue().value ?: return
        router?.navigate(
            "nav/foreign_order_history",
            mapOf(
                "foreignStockOrderStateHistoryResult" to orderDetail.histories,
                "executionType" to orderDetail.executionType
            )
        )
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Calls load when the lifecycle effect runs, with an empty dependency list. The returned
        // CompositeDisposable is empty because load holds no subscriptions.
        lifecycle.useEffect({
            load()
            CompositeDisposable()
        }, emptyList())
    }

    /**
     * The context is used only to resolve the modal's title string.
     */
    fun openHelp(context: Context) {
        router?.showModal(
            "modal/foreign_order_inquiry_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_FOREIGN_ORDER_INQUIRY_DETAIL_HELP,
                "title" to context.getString(
                    R.string.asset_order_inquiry_foreign_help_text
                )
            )
        )
    }

    fun setOrderInfo(orderNo: String, orderDate: String, code: String) {
        vm.setOrderInfo(orderNo, orderDate, code)
    }

    fun cancelOrder() {
        // Returns without tracking when there is no detail. Otherwise the event is tracked before
        // the SSO cancel page is opened.
        val orderDetail = vm.orderDetail.requireValue().value ?: return
        trackingUtil.trackEventWhenReady(TrackingEvent.CANCEL_FOREIGN_STOCK_ORDER)
        openUrlWithSsoCancelForeignStockOrder(
            SsoParamForCancelForeignStockOrder(
                orderDetail.orderNo,
            )
        )
    }

    suspend fun stockOrderDetailRequest() {
        // Uses the order number and date stored by setOrderInfo, then converts the response before
        // emitting it.
        foreignStockOrderRepository.fetchForeignStockOrderState(
            vm.orderNo, vm.orderDate
        ).toForeignStockOrderDetail().let(vm.orderDetail::onNextOptional)
    }

    suspend fun stockOrderPriceRequest(code: String) {
        foreignStockRepository.fetchForeignStockPrice(code).let(vm.priceResult::onNextOptional)
    }

    companion object {
        /**
         * Both keys are prefixed with the class name and differ in suffix, which keeps the two
         * loads separate.
         */
        private const val KEY_LOADING_ORDER_DETAIL = "ForeignAssetOrderInquiryDetailPresenter:loadingOrderDetailKey"
        private const val KEY_LOADING_PRICE = "ForeignAssetOrderInquiryDetailPresenter:loadingPriceKey"
    }
}
