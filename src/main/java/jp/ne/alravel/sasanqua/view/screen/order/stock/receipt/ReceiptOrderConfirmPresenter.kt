/*
 * Runs the confirm step of a receipt order: it checks the view model, posts the order, then moves
 * to the next screen. validateInput guards the flow. postRequest clones the input, adds the PIN
 * and posts it on the IO dispatcher. navigateWithOrder builds a StockOrderViewParam from the view
 * model's subjects. The double-request token sits in vm.doubleRequestTokenSubject. It is refilled
 * from the confirm result on restore and from business errors, and every post reads it.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.receipt

import android.widget.Button
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.ReceiptOrderInput
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.clone
import jp.ne.alravel.sasanqua.models.extensions.receiptOrderReceptionResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.MarginOrderRepository
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderPresenter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.receiptOrderEvent
import jp.ne.alravel.sasanqua.service.UrlOpener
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

/**
 * router is nullable, so every alert and navigation here is skipped when it is null.
 */
class ReceiptOrderConfirmPresenter(
    val vm: ReceiptOrderConfirmViewModel,
    private val router: Navigator?,
    apiHandler: ApiLoadingSupport,
    private val tradePinInputPresenter: TradePinSubmitter,
    urlOpenable: UrlOpener,
    kodein: Kodein
) : BaseOrderPresenter(vm, router, apiHandler, urlOpenable, kodein) {

    /** データ保持 */
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    /**
     * Both repositories and trackingUtil are resolved lazily from Kodein through by instance().
     */
    private val marginOrderRepository: MarginOrderRepository by instance()
    /** ユーティリティ */
    private val trackingUtil: TrackingUtil by instance()

    /**
     * The stored order result is cleared before posting. The returned order is the PIN-bearing
     * clone, while the reception result is written onto the original input held in viewParam.
     */
    override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
        // 保存済みの値をクリアする
        applicationPropertyRepository.saveOrderResult(null)

        // 入力値を複製し、pinNoを設定する
        val orderInput = this.vm.viewParam.orderInput as? ReceiptOrderInput
            ?: throw IllegalArgumentException("orderInput must set")
        // Cloning keeps the PIN off the input object that viewParam still holds.
        val newOrderInput = orderInput.clone()
        // requireValue expects the order component's search query to already hold the entered PIN.
        newOrderInput.pinNo = vm.orderComponent.searchQuery.requireValue()

        // ここからバックグランド処理
        withContext(Dispatchers.IO) {
            // 受渡発注を実行する
            val doubleRequestTokenValue = vm.doubleRequestTokenSubject.requireValue().value ?: ""
            // Tracking, PIN saving and storing the result run only if this post returns without
            // throwing.
            val receptionResult = marginOrderRepository.postReceiptOrder(newOrderInput, doubleRequestTokenValue)

            // 処理成功したので、クリックログを記録
            trackingUtil.trackEventWhenReady(
                TrackingEvent.receiptOrderEvent(applicationContext, newOrderInput)
            )

            // 受渡発注成功なので、暗証番号を保存する
            tradePinInputPresenter.savePinIfResumed()

            // 発注結果を元の入力値に保存する
            orderInput.receiptOrderReceptionResult = receptionResult
        }
        return newOrderInput
    }

    // 入力チェックを行う
    override fun validateInput(): Boolean {
        // A token error takes precedence, so at most one alert is shown per failed check.
        if (!vm.isValid()) {
            // リクエストトークンエラーあり
            vm.doubleRequestError()?.let {
                router?.showAlert(message = it)
                return false
            }
            // Without a token error, the generic M0124 message is shown under the
            // inputValidationDialogId dialog id.
            val message = StringResources.formatMessage(applicationContext, R.string.M0124)
            router?.showAlert(
                "inputValidationDialogId",
                "",
                message,
                applicationContext.getString(R.string.dialog_ok)
            )
            return false
        }
        return true
    }

    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        // The busy flag is set before the screen change and is not reset in this method.
        this.vm.busySubject.onNext(true)
        // isReserved comes from the reception result: a null result or null flag falls back to
        // mapBooleanOrDefault's default. blockingLatestNonNull then blocks the caller until a
        // non-null value is available.
        val orderParam = StockOrderViewParam.create(
            orderViewType = this.vm.viewType,
            order = orderInput,
            stockPrice = this.vm.priceSubject.requireValue().value,
            stockOrderDetail = StockOrderDetail(tradeType = TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT),
            tradeStock = this.vm.tradeStockSubject.requireValue().value,
            isReserved = this.vm.orderInputSubject.receiptOrderReceptionResult()
                .mapOptional { it?.isReserved }
                .mapBooleanOrDefault()
                .blockingLatestNonNull()
        )
        router?.navigate(nextNavigationPath, orderParam)
    }

    /**
     * エラー処理
     */
    override val errorHandler: (Exception) -> Boolean = { error ->
        // 業務エラーの場合は、トークンを保存する
        if (error is SasanquaException.BusinessException) {
            // A business error carries a fresh token, stored here so the next post sends it. The
            // base handler still decides the returned Boolean.
            this.vm.doubleRequestTokenSubject.onNextOptional(error.doubleRequestToken)
        }
        super.errorHandler.invoke(error)
    }

    /**
     * The caller owns the returned Disposable and must dispose it to stop updating the button.
     */
    override fun bindConfirmButton(confirmButton: Button): Disposable =
        vm.submitEnabled.subscribe {
            confirmButton.isEnabled = it
        }

    /**
     * With an empty dependency list, subscribeDetail runs once for the bound lifecycle.
     */
    override fun bindLifecycle(lifecycle: Lifecycle) {
        // ビューのライフサイクルに合わせて購読する
        useEffect(lifecycle, { this.subscribeDetail() }, emptyList())
    }

    override fun onViewDestroyed() {
        // The order is posted and the complete modal opened only when validateInput passes.
        if (!this.validateInput()) {
            return
        }
        this.postAndNavigate("modal/order/complete")
    }

    override fun onViewReady() = tradePinInputPresenter.submit()

    /**
     * Both the PIN and the double-request token are validated against the view model here.
     */
    override fun onCleared() {
        tradePinInputPresenter.validatePin(vm.validator)
        vm.validateDoubleRequestToken()
    }

    // 画面復元用メソッド
    fun restoreConfirmState() {
        // viewModelから値が設定されていた場合、画面復元を実行
        val orderInput = vm.viewParam.orderInput

        // Restoring happens only for a ReceiptOrderInput. A missing confirm result pushes null for
        // both token and warning message.
        if (orderInput is ReceiptOrderInput) {
            vm.orderInputSubject.onNextOptional(orderInput)

            vm.doubleRequestTokenSubject.onNextOptional(orderInput.receiptOrderConfirmResult?.doubleRequestToken)
            vm.messageSubject.onNextOptional(orderInput.receiptOrderConfirmResult?.warningMessage)
        }
    }
}
