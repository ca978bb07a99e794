/*
 * Drives the entry screen for correcting an existing stock order, with the view model's subjects
 * as the shared state. When bound to a lifecycle, it loads trading regulations once under a
 * loading indicator and subscribes to order-detail changes. A pull refresh fetches correction
 * entry data for the current order, re-checks regulations and publishes the merged detail.
 * Submitting builds a correction input, sends it on the IO dispatcher and returns it with the
 * result attached. The modal and navigation paths read subjects with requireValue, so those
 * subjects must already hold values.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.correction

import io.reactivex.disposables.Disposables
import jp.ne.alravel.sasanqua.utils.isTradingRegulationEnabled
import simplex.laguna.ui.rx.dependencyOn
import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.code
import jp.ne.alravel.sasanqua.models.extensions.merge
import jp.ne.alravel.sasanqua.repository.StockOrderRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderPresenter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.lifecycleSubscription
import simplex.laguna.ui.rx.useEffect
import io.reactivex.subjects.BehaviorSubject

class StockOrderCorrectionEntryPresenter(
    private val vm: StockOrderCorrectionEntryViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    kodein: Kodein,
    urlOpenable: UrlOpener,
    private val orderBookModalId: BehaviorSubject<String>
) : BaseOrderPresenter(vm, router, apiHandler, urlOpenable, kodein) {

    /**
     * Resolved from Kodein through the delegate rather than passed in the constructor.
     */
    val stockOrderRepository by instance<StockOrderRepository>()


    /**
     * 取引規制情報を取得する
     */
    private suspend fun tradingRegulationRequest() {
        // Waits for a non-null detail and exits if it has no code, before checking whether
        // regulation checks are enabled.
        val code = vm.orderDetailSubject.code().blockingLatestNonNull().value ?: return

        if (!vm.isTradingRegulationEnabled()) return

        // On failure an empty list is published before rethrowing, so later requireValue reads of
        // tradingRegulationsSubject still find a value while the caller sees the error.
        val tradingRegulationResult = try {
            withContext(Dispatchers.IO) {
                getTradingRegulationUseCase.fetchRegulations(code to false)
            }
        } catch (e: Exception) {
            vm.tradingRegulationsSubject.onNext(listOf())
            throw e
        }
        vm.tradingRegulationsSubject.onNext(tradingRegulationResult)
    }

    /**
     * オーダーブックモーダルの表示
     */
    fun showOrderBookModal() {
        // Without a router there is nowhere to show the modal, so nothing happens.
        router ?: return
        val detail = vm.orderDetailSubject.currentOptionalValue
        // Missing detail fields become nulls, and orderWarningFlag falls back to false. The
        // callback id from orderBookModalId lets modal events be routed back to this screen.
        val param = mapOf(
            "name" to detail?.name,
            "code" to detail?.code,
            "exchange" to detail?.exchangeType,
            "bestExecutionType" to null,
            "market" to null,
            "orderFlag" to true,
            "orderWarningFlag" to (detail?.isRegulated ?: false),
            "orderPriceType" to vm.priceTypeSelect.selectedValue,
            "tradingRegulations" to vm.tradingRegulationsSubject.requireValue,
            "modalEventAware:callbackId" to orderBookModalId.requireValue
        )
        router.showModal(
            "modal/order_book",
            param = param,
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
            animated = true
        )
    }

    // navigation
    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        // The screen is marked busy before the view parameters are read and navigation starts.
        vm.busySubject.onNext(true)
        val param = StockOrderViewParam(
            stockPrice = vm.priceSubject.requireValue.value,
            tradeStock = vm.tradeStockSubject.requireValue.value,
            orderInput = orderInput,
            orderViewType = vm.viewType,
            stockOrderDetail = vm.orderDetailSubject.requireValue.value,
            tradingRegulations = vm.tradingRegulationsSubject.requireValue
        )
        router?.navigate(
            nextNavigationPath,
            param
        )
    }

    //region - BaseOrderPresenter
    override fun bindLifecycle(lifecycle: Lifecycle) {
        // The empty dependency list means the regulation load runs once for this lifecycle. It
        // returns an empty disposable because it owns no subscription.
        useEffect(lifecycle, {
            apiHandler.withLoading(
                key = "StockOrderCorrectionEntryPresenter:loadingTradingRegulationKey"
            ) {
                tradingRegulationRequest()
            }
            Disposables.empty()
        }, listOf())
        // Re-run whenever orderDetailSubject's dependency changes, so subscribeDetail tracks the
        // latest detail.
        useEffect(lifecycle, {
            subscribeDetail()
        }, listOf(vm.orderDetailSubject.dependencyOn()))
    }

    override fun onViewDestroyed() {
        // The confirmation modal opens only when validateInput passes.
        if (!validateInput()) return
        postAndNavigate("modal/order/stock/correction/confirm")
    }

    override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
        // The same input object is mutated with the repository result and returned, so the caller
        // receives the request and its outcome together.
        val input = vm.buildCorrectionOrderInput()
        withContext(Dispatchers.IO) {
            input.correctStockOrderResult = stockOrderRepository.correctOrder(input)
        }

        return input
    }

    suspend fun pullRefreshAsync(coroutineScope: CoroutineScope): Deferred<Unit> {
        /* 注文詳細を取得 */
        return apiHandler.withLoadingDeferred<Unit>(coroutineScope, blockView = false) {
            // Execution conditions are locked before any early return, so they stay locked even
            // when refresh stops for missing data.
            vm.execCondLocked = true
            // A missing detail, original order number or accepting branch code ends the refresh
            // without a fetch.
            val stockOrderDetail = vm.orderDetailSubject.requireValue.value ?: return@withLoadingDeferred

            val originalOrderNo = stockOrderDetail.originalOrderNo ?: return@withLoadingDeferred
            val orderAcceptBranchCode =
                stockOrderDetail.orderAcceptBranchCode ?: return@withLoadingDeferred
            val entryResult = stockOrderRepository.fetchCorrectOrderEntry(orderAcceptBranchCode, originalOrderNo)

            /* 取引規制チェック */
            tradingRegulationRequest()
            vm.orderDetailSubject.onNextOptional(stockOrderDetail.merge(entryResult))
        }
    }

    //endregion

    companion object

}
