/*
 * Drives the confirmation step of a margin order. refreshView seeds the view model's subjects from
 * the confirm result stored on the view parameters, and postRequest submits a copy of that order
 * with the entered PIN and the current double-request token. The double-request token is shared
 * state: refreshView sets it from the confirm result, and the error handler replaces it when a
 * business error carries a new one, so the next post sends the latest token. validateInput shows
 * an alert and returns false before postAndNavigate runs when the view model is invalid.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin

import android.widget.Button
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.MarginOrderInput
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.clone
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.MarginOrderRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderPresenter
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.marginOrderEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

abstract class  MarginOrderConfirmPresenter (
    protected val vm: MarginOrderConfirmViewModel,
    protected val router: Navigator?,
    apiHandler: ApiLoadingSupport,
    private val tradePinInputPresenter: TradePinSubmitter,
    urlOpenable: ExternalUrlOpener,
    kodein: Kodein) :
        BaseOrderPresenter(vm, router, apiHandler, urlOpenable, kodein) {

    /**
     * These are resolved from the Kodein container on first access, not passed in through the
     * constructor.
     */
    protected val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val marginOrderRepository: MarginOrderRepository by instance()
    private val trackingUtil: TrackingUtil by instance()

    override var errorHandler: (Exception) -> Boolean = l@ { error ->
        // keep the new double-request token from a business error before delegating
        if (error is SasanquaException.BusinessException) {
            vm.doubleRequestSubject.onNextOptional(error.doubleRequestToken)
        }

        // The base handler's return value decides whether the error counts as handled; this
        // override only adds the token update first.
        return@l super.errorHandler.invoke(error)
    }

    /**
     * Returns the clone that carries the PIN, while the reception result is written onto the
     * original input held in the view parameters.
     */
    override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
        applicationPropertyRepository.refreshUserProperties(null)
        val orderInputCandidate = vm.viewParam.orderInput
        // A missing or non-margin input fails here with IllegalArgumentException before any
        // network call.
        val order = requireNotNull(orderInputCandidate as? MarginOrderInput) { "orderInput must set"}
        // The PIN is set only on the copy, so the stored input never holds it.
        val clone = order.clone()
        clone.pinNo = vm.orderComponent.searchQuery.requireValue()

        withContext(Dispatchers.IO){
            val token = vm.doubleRequestSubject.requireValue().value
            // A missing token is sent as an empty string rather than aborting the post.
            val result = marginOrderRepository.postMarginOrder(clone.buySellType, clone, token ?: "")
            trackingUtil.trackEventWhenReady(TrackingEvent.marginOrderEvent(applicationContext, clone))
            tradePinInputPresenter.savePinIfResumed()
            // This is stored on the original order, so later screens that read the view parameters
            // see the result.
            order.marginOrderReceptionResult = result
        }

        return clone
    }

    /**
     * Does nothing unless the input is a MarginOrderInput. A null confirm result pushes null for
     * both the token and the warning message.
     */
    fun refreshView() {
        val orderInput = vm.viewParam.orderInput
        if(orderInput is MarginOrderInput) {
            vm.inputSubject.onNextOptional(orderInput)
            vm.doubleRequestSubject.onNextOptional(orderInput.marginOrderConfirmResult?.doubleRequestToken)
            vm.confirmationSubject.onNextOptional(orderInput.marginOrderConfirmResult?.warningMessage)
        }
    }

    override fun bindConfirmButton(confirmButton: Button): Disposable {
        // Keeps the button's enabled state in step with confirmEnabled until the returned
        // Disposable is disposed.
        return vm.confirmEnabled.subscribe { confirmButton.isEnabled = it }
    }

    override fun bindLifecycle(lifecycle: Lifecycle) {
        // The empty dependency list means subscribeDetail runs as one effect bound to this
        // lifecycle.
        lifecycle.useEffect({ subscribeDetail() }, emptyList())
    }

    override fun onViewDestroyed() {
        if (!validateInput())
            return
        postAndNavigate("modal/order/complete")
    }

    override fun onViewReady() {
        tradePinInputPresenter.submit()
    }

    override fun onCleared() {
        tradePinInputPresenter.validatePin(vm.validator)
        vm.bindValidators()
    }

    override fun validateInput(): Boolean {
        if(!vm.isValid()){
            // A double-request error takes precedence and is shown as-is. Otherwise a generic
            // validation dialog appears; both paths return false.
            val doubleRequestError = vm.doubleRequestError()

            if(doubleRequestError != null) {
                router?.showAlert(message = doubleRequestError)
                return false

            }else {
                router?.showAlert("inputValidationDialogId", "", StringResources.formatMessage(applicationContext, R.string.M0124), applicationContext.getString(R.string.dialog_ok))
            }
            return false
        }
        return true
    }
}
