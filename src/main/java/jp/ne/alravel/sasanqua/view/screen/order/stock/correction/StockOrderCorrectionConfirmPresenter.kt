/*
 * Confirms a correction to a stock order. syncCorrectionInputs copies the correction input, its
 * double-request token and its warning from the view param into view-model subjects. postRequest
 * reads those subjects back to send the correction and then logs an analytics event.
 * onViewDestroyed runs validateInput and then postAndNavigate to the completion modal. A
 * business-exception handler keeps the double-request subject holding the token from the latest
 * failed request, so syncCorrectionInputs has to run before postRequest.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.correction

import android.widget.Button
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.CorrectionOrderInput
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.correctStockOrderResult
import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import jp.ne.alravel.sasanqua.repository.TradingOrderRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderPresenter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.correctionOrderEvent
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class StockOrderCorrectionConfirmPresenter(
    private val vm: StockOrderCorrectionConfirmViewModel,
    apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    urlOpenable: ExternalUrlOpener,
    kodein: Kodein,
    private val tradePinInputPresenter: TradePinSubmitter
) : BaseOrderPresenter(vm, router, apiHandler, urlOpenable, kodein) {

    private val applicationPropertyRepository: UserSettingsRepository by instance()
    val stockOrderRepository: TradingOrderRepository by instance()
    private val trackingUtil: AnalyticsTracker by instance()

    /**
     * Stores the double-request token carried by a BusinessException before handing off to the
     * base handler, whose Boolean result is returned unchanged; other exceptions go straight to
     * the base handler.
     */
    private val _errorHandler: (e: Exception) -> Boolean = { e: Exception ->
        if (e is SasanquaException.BusinessException) {
            vm.doubleRequestSubject.onNextOptional(e.doubleRequestToken)
        }
        super.errorHandler(e)
    }

    override val errorHandler: (e: Exception) -> Boolean
        get() = _errorHandler

    /**
     * Acts only when the view param's input is a CorrectionOrderInput; any other input, or null,
     * leaves all three subjects untouched. A missing correction result pushes null as the token
     * and as the message.
     */
    fun syncCorrectionInputs() {
        val orderInput: TradeOrder? = vm.viewParam.orderInput
        if (orderInput is CorrectionOrderInput) {
            vm.orderInput.onNextOptional(orderInput)
            vm.doubleRequestSubject.onNextOptional(orderInput.correctStockOrderResult?.doubleRequestToken)
            vm.messageSubject.onNextOptional(orderInput.correctStockOrderResult?.warningMessage)
        }
    }

    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        // The busy flag is set here and nothing in this method clears it.
        vm.busySubject.onNext(true)
        // Derives the reserved flag from the latest correction result, and an absent result falls
        // back to mapBooleanOrDefault's default. blockingLatestNonNull blocks the calling thread
        // until a non-null value is available.
        val isReserved = vm.orderInput
            .correctStockOrderResult()
            .mapOptional { it?.isReserved }
            .mapBooleanOrDefault()
            .blockingLatestNonNull() as Boolean
        val param = StockOrderViewParam.create(
            orderViewType = vm.viewType,
            order = orderInput,
            stockPrice = vm.priceSubject.requireValue().value,
            stockOrderDetail = vm.orderDetail.requireValue().value,
            tradeStock = vm.tradeStock.requireValue().value,
            isReserved = isReserved
        )
        router?.navigate(nextNavigationPath, param)
    }

    override fun bindConfirmButton(confirmButton: Button): Disposable {
        return vm.submitEnabled.subscribe(confirmButton::setEnabled)
    }

    override fun bindLifecycle(lifecycle: Lifecycle) {
        // The detail subscription is registered through useEffect with an empty dependency list.
        lifecycle.useEffect({ subscribeDetail() }, listOf())
    }

    /**
     * On invalid input, validateInput has already shown an alert, so the method returns without
     * posting.
     */
    override fun onViewDestroyed() {
        if (!validateInput()) {
            return
        }
        postAndNavigate("modal/order/complete")
    }

    override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
        // Cleared before the request is sent, so it is null even when the correction call below
        // throws.
        applicationPropertyRepository.lastHomeDataUpdated = null
        val orderInput: CorrectionOrderInput = requireNotNull(vm.orderInput.requireValue().value) {
            "orderInput must set"
        }
        // The PIN is taken from the order component's searchQuery and written onto the input
        // before sending.
        orderInput.tradePin = vm.orderComponent.searchQuery.requireValue()
        stockOrderRepository.correctOrderWithToken(
            orderInput,
            vm.doubleRequestSubject.requireValue().value.orEmpty()
        )
        // When no order detail is present, the event is logged with null trade and exchange types.
        val detail: StockOrderDetail? = vm.orderDetail.requireValue().value
        trackingUtil.trackEventWhenReady(
            TrackingEvent.correctionOrderEvent(
                context = applicationContext,
                input = orderInput,
                tradeType = detail?.tradeType,
                exchangeType = detail?.exchangeType
            )
        )
        // Reached only if the correction call returned without throwing, so a failed request
        // neither logs an event nor saves the PIN.
        tradePinInputPresenter.savePinIfResumed()
        return orderInput
    }

    override fun onCleared() {
        // PIN validation writes into vm.validator, and the double-request token check runs after
        // it.
        tradePinInputPresenter.validatePin(vm.validator)
        vm.validateDoubleRequestToken()
    }

    override fun validateInput(): Boolean {
        // A double-request error takes precedence over the generic M0124 message. Both branches
        // return false after showing an alert, through the router when it is not null.
        if (!vm.isValid()) {
            val doubleRequestError = vm.doubleRequestError()
            if (doubleRequestError != null) {
                router?.showAlert(message = doubleRequestError)
            } else {
                val message = StringResources.formatMessage(
                    applicationContext,
                    R.string.M0124
                )
                val buttonLabel = applicationContext.getString(R.string.dialog_ok)
                router?.showAlert(
                    dialogId = "inputValidationDialogId",
                    title = "",
                    message = message,
                    defaultButtonTitle = buttonLabel
                )
            }
            return false
        }
        return true
    }

    override fun onViewReady() {
        // Delegates entirely to the PIN submitter.
        tradePinInputPresenter.submit()
    }
}
