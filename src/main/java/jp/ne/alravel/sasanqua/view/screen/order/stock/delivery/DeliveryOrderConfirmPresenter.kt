/*
 * Presenter for a delivery order confirmation screen, built on BaseOrderPresenter.
 * restoreConfirmResult copies the order, its double-request token and its warning from the view
 * param into view-model subjects. When the view is destroyed, the input is validated and, if
 * valid, postAndNavigate is called with the completion path. postRequest posts a PIN-bearing copy
 * of the order through the margin order repository and stores the reception result on the original
 * order, and navigateWithOrder then builds the next screen's parameters from the view-model
 * subjects. The view model is the state shared by all these steps.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.delivery

import android.widget.Button

import androidx.lifecycle.Lifecycle

import io.reactivex.disposables.Disposable

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.DeliveryOrderInput
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.clone
import jp.ne.alravel.sasanqua.models.extensions.deliveryOrderReceptionResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.MarginOrderRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderPresenter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.deliveryOrderEvent
import jp.ne.alravel.sasanqua.utils.StringResources

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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

class DeliveryOrderConfirmPresenter(
    vm: DeliveryOrderConfirmViewModel,
    private val router: Navigator?,
    apiHandler: ApiLoadingSupport,
    private val tradePinInputPresenter: TradePinSubmitter,
    urlOpenable: ExternalUrlOpener,
    kodein: Kodein
) : BaseOrderPresenter(vm, router, apiHandler, urlOpenable, kodein) {

    /**
     * The constructor's view model, kept under its concrete type so this class can reach
     * delivery-specific subjects.
     */
    val viewModel: DeliveryOrderConfirmViewModel = vm

    /**
     * Used only to clear lastHomeDataUpdated before a post.
     */
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private val marginOrderRepository: MarginOrderRepository by instance()

    private val trackingUtil: TrackingUtil by instance()

    // A business error carries a fresh double-request token, which replaces the current one.
    override val errorHandler: (Exception) -> Boolean = { error ->
        if (error is SasanquaException.BusinessException) {
            // The token is pushed before the base handler runs, and the base handler's Boolean
            // result is returned unchanged.
            viewModel.doubleRequestTokenSubject.onNextOptional(error.doubleRequestToken)
        }
        super.errorHandler.invoke(error)
    }

    fun restoreConfirmResult() {
        // Order inputs of any other type leave all three subjects untouched.
        when (val orderInput = viewModel.viewParam.orderInput) {
            is DeliveryOrderInput -> {
                viewModel.orderInputSubject.onNextOptional(orderInput)
                // The token and warning come from the confirm result, so both are absent when that
                // result is null.
                viewModel.doubleRequestTokenSubject.onNextOptional(orderInput.deliveryOrderConfirmResult?.doubleRequestToken)
                viewModel.messageSubject.onNextOptional(orderInput.deliveryOrderConfirmResult?.warningMessage)
            }
        }
    }

    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        // The busy flag is set here and is not cleared on any path in this method, including when
        // router is null.
        viewModel.busySubject.onNext(true)

        // Price and stock are read with requireValue from their subjects. isReserved is read from
        // the reception result in orderInputSubject, turned into a Boolean with a fallback by
        // mapBooleanOrDefault, and taken synchronously.
        val orderParam = StockOrderViewParam.create(
            orderViewType = viewModel.viewType,
            order = orderInput,
            stockPrice = viewModel.priceSubject.requireValue().value,
            stockOrderDetail = StockOrderDetail(tradeType = TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT),
            tradeStock = viewModel.tradeStockSubject.requireValue().value,
            isReserved = viewModel.orderInputSubject.deliveryOrderReceptionResult()
                .mapOptional { it?.isReserved }
                .mapBooleanOrDefault()
                .blockingLatestNonNull()
        )

        router?.navigate(nextNavigationPath, orderParam)
    }

    /**
     * The button's enabled state follows every confirmEnabled emission until the caller disposes
     * the returned subscription.
     */
    override fun bindConfirmButton(confirmButton: Button): Disposable =
        viewModel.confirmEnabled.subscribe { confirmButton.isEnabled = it }

    override fun bindLifecycle(lifecycle: Lifecycle) {
        // The detail subscription follows the view lifecycle.
        useEffect(lifecycle, { subscribeDetail() }, emptyList())
    }

    override fun onViewDestroyed() {

        // validateInput has already shown an alert when it returns false, so nothing is posted.
        if (!validateInput()) {
            return
        }

        postAndNavigate("modal/order/complete")
    }

    // Posts a copy of the order with the entered PIN; the reception result is stored on the original order.
    override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
        // Cleared before the order is sent.
        applicationPropertyRepository.lastHomeDataUpdated = null

        // Only a DeliveryOrderInput can be posted, and any other input fails here before anything
        // is sent.
        val order = viewModel.viewParam.orderInput as? DeliveryOrderInput
            ?: throw IllegalArgumentException("orderInput must set")

        val clone = order.clone()
        // The PIN is taken from the order component's search query.
        clone.pinNo = viewModel.orderComponent.searchQuery.requireValue()

        withContext(Dispatchers.IO) {
            // If the post throws, tracking, PIN saving and storing the result are all skipped, and
            // the exception leaves postRequest.
            val result =
                marginOrderRepository.postDeliveryOrder(
                    clone,
                    viewModel.doubleRequestTokenSubject.requireValue().value ?: ""
                )

            // The tracked event is built from the clone, so it sees the PIN that was set on it.
            trackingUtil.trackEventWhenReady(TrackingEvent.deliveryOrderEvent(applicationContext, clone))

            // Runs only after a successful post.
            tradePinInputPresenter.savePinIfResumed()

            // This is the same instance that restoreConfirmResult pushed into orderInputSubject.
            order.deliveryOrderReceptionResult = result
        }
        // The caller gets the clone, which holds the PIN but not the reception result.
        return clone
    }

    override fun onCleared() {
        // The PIN is validated before the token check.
        tradePinInputPresenter.validatePin(viewModel.validator)
        // Both checks act on the view-model state, and nothing is returned from here.
        viewModel.validateDoubleRequestToken()
    }

    override fun validateInput(): Boolean {
        val isValid = viewModel.isValid()

        if (!isValid) {
            // A double-request error takes precedence. Only when there is none does the generic
            // M0124 message appear, under the inputValidationDialogId dialog id.
            val error = viewModel.doubleRequestError()
            if (error != null) {
                router?.showAlert(message = error)
            } else {
                val errorMessage =
                    StringResources.formatMessage(applicationContext, R.string.M0124)
                val closeText = applicationContext.getString(R.string.dialog_ok)

                router?.showAlert(
                    "inputValidationDialogId",
                    "",
                    errorMessage,
                    closeText
                )
            }
            return false
        }
        return true
    }

    override fun onViewReady() {
        // Fills the PIN from the stored one, if any.
        tradePinInputPresenter.submit()
    }
}
