/*
 * Drives the confirmation step of a settlement order: it copies the order input from the view
 * parameters into the view model's subjects, checks validity and the double-request token, and
 * posts the order through the margin order repository. The double-request token comes from the
 * confirm result, is sent with every post, and is replaced by the one carried in any business
 * error. The PIN submitter supplies the PIN, and that PIN is saved only after the post succeeds.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement

import android.widget.Button

import androidx.lifecycle.Lifecycle

import io.reactivex.disposables.Disposable

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.SettlementOrderInput
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.clone
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.MarginOrderRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderPresenter
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.settlementOrderEvent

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

abstract class SettlementOrderConfirmPresenter(
  val viewModel: SettlementOrderConfirmViewModel,
  val router: Navigator?,
  apiHandler: ApiLoadingSupport,
  private val tradePinInputPresenter: TradePinSubmitter,
  urlOpenable: ExternalUrlOpener,
  kodein: Kodein
) : BaseOrderPresenter(viewModel, router, apiHandler, urlOpenable, kodein) {

  private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
  private val marginOrderRepository: MarginOrderRepository by instance()
  private val trackingUtil: TrackingUtil by instance()

  // 業務エラー時は二重発注防止トークンを更新してから共通のエラー処理を行う
  override val errorHandler: (Exception) -> Boolean = { error ->
    if (error is SasanquaException.BusinessException) {
      // Storing the error's token means the next post carries this new token, not the rejected
      // one. The base handler still runs, and its result is returned.
      viewModel.doubleRequestTokenSubject.onNextOptional(error.doubleRequestToken)
    }
    super.errorHandler(error)
  }

  /** 注文入力を複製して取引暗証番号を設定し、返済注文を発注する */
  override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
    applicationPropertyRepository.lastHomeDataUpdated = null

    // Throws if the input is null or is not a settlement order.
    val order = viewModel.viewParam.orderInput as? SettlementOrderInput
      ?: throw IllegalArgumentException("orderInput must set")
    // The clone gets the PIN and is the object posted and returned, so the input kept in viewParam
    // never holds the PIN. Only the reception result is written back to that input.
    val tradeOrder = order.clone()

    tradeOrder.pinNo = viewModel.orderComponent.searchQuery.requireValue()

    // 実発注
    withContext(Dispatchers.IO) {
      // A missing token value is sent as an empty string.
      val tmpResult = marginOrderRepository.postSettlementOrder(
        tradeOrder.buySellType,
        tradeOrder,
        viewModel.doubleRequestTokenSubject.requireValue().value ?: ""
      )
      trackingUtil.trackEventWhenReady(TrackingEvent.settlementOrderEvent(applicationContext, tradeOrder))

      // 発注API成功後にTrade Pinを保存する
      tradePinInputPresenter.savePinIfResumed()

      // The result is stored on the original input, not on the clone that was posted.
      order.settlementOrderReceptionResult = tmpResult
    }
    return tradeOrder
  }

  /**
   * Does nothing for other input types. If there is no confirm result, null is published as both
   * the token and the warning text.
   */
  fun publishOrderSubjects() {
    val orderInput = viewModel.viewParam.orderInput
    if (orderInput is SettlementOrderInput) {
      viewModel.orderInputSubject.onNextOptional(orderInput)
      viewModel.doubleRequestTokenSubject.onNextOptional(orderInput.settlementOrderConfirmResult?.doubleRequestToken)
      viewModel.insiderCheckBoxTextSubject.onNextOptional(orderInput.settlementOrderConfirmResult?.warningMessage)
    }
  }

  override fun bindConfirmButton(confirmButton: Button): Disposable {
    // The button's enabled state follows submitEnabled. The caller owns the returned subscription
    // and must dispose of it.
    return viewModel.submitEnabled.subscribe(confirmButton::setEnabled)
  }

  override fun bindLifecycle(lifecycle: Lifecycle) {
    lifecycle.useEffect({
      subscribeDetail()
    }, emptyList())
  }

  override fun onViewDestroyed() {
    // The order is posted only when validation passes, and then the completion modal opens.
    if (!validateInput()) {
      return
    }
    postAndNavigate("modal/order/complete")
  }

  override fun onViewReady() {
    tradePinInputPresenter.submit()
  }

  override fun onCleared() {
    // PIN validation runs against the view model's validator before the double-request check.
    tradePinInputPresenter.validatePin(viewModel.validator)
    viewModel.validateDoubleRequest()
  }

  override fun validateInput(): Boolean {
    if (viewModel.isValid()) {
      return true
    }
    // A double-request error takes precedence and is shown alone. Otherwise, the generic input
    // dialog is shown.
    viewModel.doubleRequestError()?.let {
      router?.showAlert(message = it)
      return false
    }
    router?.showAlert(
      "inputValidationDialogId",
      "",
      StringResources.formatMessage(
        applicationContext,
        R.string.M0124
      ),
      applicationContext.getString(R.string.dialog_ok)
    )
    return false
  }
}
