/*
 * Drives the stock order confirmation screen on top of the base order presenter. onViewReady
 * submits through the trade PIN submitter. onCleared adds the PIN and double-request-token rules
 * to the view model's validator. onViewDestroyed posts to the completion route only when
 * validateInput passes. pushOrderConfirmState fills the view model's subjects from the view param,
 * and the error handler puts a business exception's double-request token back into the same token
 * subject.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder

import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.OrderInput
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderPresenter
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

abstract class StockOrderConfirmPresenter(
  private val viewModel: StockOrderConfirmViewModel,
  private val router: Navigator?,
  apiHandler: ApiLoadingSupport,
  private val tradePinInputPresenter: TradePinSubmitter,
  urlOpenable: ExternalUrlOpener,
  kodein: Kodein
) : BaseOrderPresenter(viewModel, router, apiHandler, urlOpenable, kodein) {

  override fun bindLifecycle(lifecycle: Lifecycle) {
    useEffect(lifecycle, { subscribeDetail() }, emptyList())
  }

  override fun onViewDestroyed() {
    if (!validateInput()) {
      return
    }
    // Reached only when validateInput returned true; on failure an alert has already been shown
    // and nothing is posted.
    postAndNavigate("modal/order/complete")
  }

  override fun onViewReady() {
    tradePinInputPresenter.submit()
  }

  override fun onCleared() {
    // PIN rules are added before the double-request-token required rule, on the same validator.
    tradePinInputPresenter.validatePin(viewModel.validator)
    viewModel.validateDoubleRequest()
  }

  /**
   * A business exception can carry a new double-request token. Storing it keeps the subject bound
   * by validateDoubleRequest current. The base handler still decides the returned Boolean.
   */
  override val errorHandler: (Exception) -> Boolean = { error ->
    if (error is SasanquaException.BusinessException) {
      viewModel.doubleRequestTokenSubject.onNextOptional(error.doubleRequestToken)
    }
    super.errorHandler(error)
  }

  /**
   * On failure, at most one alert is shown: either the token field's own errors or the generic
   * input-validation dialog. The result is true only when isValid is true.
   */
  override fun validateInput(): Boolean {
    viewModel.isValid().let {
      if (!it) {
        // Non-null only when the doubleRequestToken field has errors, so those messages take
        // priority over the generic message.
        val doubleRequestError = viewModel.doubleRequestError()
        if (doubleRequestError != null) {
          router?.showAlert(message = doubleRequestError)
          return false
        }
        router?.showAlert(
          "inputValidationDialogId",
          "",
          StringResources.formatMessage(applicationContext, R.string.M0124),
          applicationContext.getString(R.string.dialog_ok)
        )
        return false
      }
    }
    return true
  }

  fun pushOrderConfirmState() {
    val orderInput = viewModel.viewParam.orderInput
    // If the view param holds no OrderInput, nothing is pushed and all three subjects keep their
    // earlier values.
    if (orderInput is OrderInput) {
      viewModel.orderInput.onNextOptional(orderInput)
      viewModel.doubleRequestTokenSubject.onNextOptional(orderInput.stockOrderConfirmResult?.doubleRequestToken)
      viewModel.warningMessageSubject.onNextOptional(orderInput.stockOrderConfirmResult?.warningMessage)
    }
  }
}
