/*
 * Drives the confirm step for cancelling a stock order. setOrderDetails loads the order detail,
 * double-request token and confirm text into the view model's subjects. postRequest then picks one
 * of two cancel calls: a receipt/delivery cancel through the margin repository, or a plain cancel
 * through the stock repository. Each call sends the token, records a tracking event and saves the
 * PIN. navigateWithOrder opens the next modal with a param built from the same subjects, and
 * errorHandler swaps in any token carried by a business error before the base handler runs.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.cancel

import androidx.lifecycle.Lifecycle

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.MarginOrderRepository
import jp.ne.alravel.sasanqua.repository.StockOrderRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderPresenter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.cancelOrderEvent
import jp.ne.alravel.sasanqua.view.utils.cancelReceiptDeliveryEvent

import kotlinx.coroutines.CoroutineScope

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class StockOrderCancelConfirmPresenter(
    private val vm: StockOrderCancelConfirmViewModel,
    apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    urlOpenable: ExternalUrlOpener,
    kodein: Kodein,
    private val tradePinInputPresenter: TradePinSubmitter
) : BaseOrderPresenter(vm, router, apiHandler, urlOpenable, kodein) {

    /**
     * All four repositories and utilities are resolved from kodein through instance() delegates.
     */
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    val stockOrderRepository: StockOrderRepository by instance()
    val marginOrderRepository: MarginOrderRepository by instance()
    private val trackingUtil: TrackingUtil by instance()

    /**
     * A BusinessException's token replaces the stored one, so a retry sends that token. Every
     * error, business or not, still reaches the base handler, and its Boolean is returned.
     */
    override val errorHandler: (Exception) -> Boolean =
        { error ->
            if (error is SasanquaException.BusinessException) {
                vm.doubleRequestTokenSubject.onNextOptional(error.doubleRequestToken)
            }
            super.errorHandler.invoke(error)
        }

    override fun bindLifecycle(lifecycle: Lifecycle) {
        // Subscribes to the detail stream through useEffect with an empty dependency list.
        lifecycle.useEffect({
            subscribeDetail()
        }, emptyList())
    }

    override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
        // Cleared before either request is sent, so it stays cleared even when the request then
        // throws.
        applicationPropertyRepository.lastHomeDataUpdated = null
        // Blocks until the stream has a non-null latest value, which decides the receipt/delivery
        // branch versus the plain cancel.
        if (vm.isReceiptOrDelivery().blockingLatestNonNull()) {
            return postCancelReceiptAndReceiptRequest()
        }
        return postCancelRequest()
    }

    override fun onViewDestroyed() {
        if (!validateInput()) {
            return
        }
        postAndNavigate("modal/order/complete")
    }

    override fun onViewReady() {
        tradePinInputPresenter.submit()
    }

    override fun onCleared() {
        tradePinInputPresenter.validatePin(vm.validator)
        vm.validateDoubleRequestToken()
    }

    /**
     * Shows at most one alert. A double-request message from the view model takes precedence;
     * otherwise the generic M0124 alert appears. Returns true only when vm.isValid() holds.
     */
    override fun validateInput(): Boolean {
        if (!vm.isValid()) {
            vm.doubleRequestError()?.let {
                router?.showAlert(
                    message = it,
                )
                return false
            }
            router?.showAlert(
                message = StringResources.formatMessage(applicationContext, R.string.M0124),
                title = "",
                defaultButtonTitle = applicationContext.getString(R.string.dialog_ok),
                dialogId = "inputValidationDialogId"
            )
            return false
        }
        return true
    }

    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        // The busy flag is set here and is not reset by this method.
        vm.busySubject.onNext(true)
        // Each requireValue requires its subject to already hold a value. The fifth argument is
        // passed as null.
        val param = StockOrderViewParam.create(
            vm.viewType,
            orderInput,
            vm.priceSubject.requireValue().value,
            vm.orderDetailSubject.requireValue().value,
            null,
            vm.tradeStockSubject.requireValue().value,
            vm.inputValidSubject.requireValue())
        router?.showModal(nextNavigationPath, param)
    }

    private suspend fun postCancelRequest(): TradeOrder {
        val input = vm.createCancelInput()
        // A missing token is sent as an empty string.
        stockOrderRepository.cancelOrder(input, vm.doubleRequestTokenSubject.requireValue().value ?: "")
        val orderDetail = vm.orderDetailSubject.requireValue().value
        // Tracking and PIN saving run only if cancelOrder returns without throwing, so a failed
        // cancel records no event.
        trackingUtil.trackEventWhenReady(TrackingEvent.cancelOrderEvent(applicationContext, input,
                orderDetail?.tradeType,
            orderDetail?.exchangeType))
        tradePinInputPresenter.savePinIfResumed()
        return input
    }

    private suspend fun postCancelReceiptAndReceiptRequest(): TradeOrder {
        val input = vm.createReceiptAndDeliveryCancelInput()
        // Uses the same token handling as the plain cancel, but goes through the margin repository
        // with the receipt/delivery input.
        marginOrderRepository.cancelReceiptAndDeliveryOrder(input,
            vm.doubleRequestTokenSubject.requireValue().value ?: "")
        val orderDetail = vm.orderDetailSubject.requireValue().value
        trackingUtil.trackEventWhenReady(TrackingEvent.cancelReceiptDeliveryEvent(applicationContext, input,
            orderDetail?.tradeType,
            orderDetail?.exchangeType))
        tradePinInputPresenter.savePinIfResumed()
        return input
    }

    /**
     * Uses onNextOptional so that a null token or confirm text can be pushed into the subjects.
     */
    fun setOrderDetails(stockOrderState: StockOrderDetail, token: String?, confirm: String?) {
        vm.orderDetailSubject.onNextOptional(stockOrderState)
        vm.doubleRequestTokenSubject.onNextOptional(token)
        vm.confirmSubject.onNextOptional(confirm)
    }
}
