/*
 * Drives the buy-side stock order confirmation screen by overriding three hooks of
 * StockOrderConfirmPresenter. postRequest copies the screen's OrderInput and attaches the PIN
 * typed into the order component. It then submits the copy as a BUY order with the double-request
 * token on the IO dispatcher, records a tracking event, saves the PIN and stores the reception
 * result on the original input. navigateWithOrder builds a StockOrderViewParam from the view
 * model's current price, trade stock and reservation flag and passes it to the router. The confirm
 * button's enabled state follows canSubmit.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy

import android.widget.Button
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.models.OrderInput
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.clone
import jp.ne.alravel.sasanqua.models.extensions.stockOrderReceptionResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.StockOrderRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderConfirmPresenter
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.orderEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator

class StockOrderBuyConfirmPresenter(
    vm: StockOrderBuyConfirmViewModel,
    router: Navigator?,
    apiHandler: ApiLoadingSupport,
    tradePinInputPresenter: TradePinSubmitter,
    urlOpenable: ExternalUrlOpener,
    kodein: Kodein
) : StockOrderConfirmPresenter(vm, router, apiHandler, tradePinInputPresenter, urlOpenable, kodein) {

    private val viewModel = vm
    private val router = router
    private val tradePinInputPresenter = tradePinInputPresenter

    /**
     * Each repository and the tracking helper is resolved lazily through Kodein on first use.
     */
    private val applicationPropertyRepository by instance<ApplicationPropertyRepository>()
    private val stockOrderRepository by instance<StockOrderRepository>()
    private val trackingUtil by instance<TrackingUtil>()

    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        // The busy flag is raised before the view parameter is built.
        viewModel.busySubject.onNext(true)

        // requireValue expects the price and trade stock subjects to already hold values.
        // isReserved blocks the calling thread until the reception-result stream yields a value,
        // and a missing result or flag becomes the boolean default.
        val orderParam = StockOrderViewParam.create(
            orderViewType = viewModel.viewType,
            order = orderInput,
            stockPrice = viewModel.priceSubject.requireValue().value,
            stockOrderDetail = StockOrderDetail(tradeType = TradeType.STOCK_ORDER_BUY),
            tradeStock = viewModel.tradeStockSubject.requireValue().value,
            isReserved = viewModel.orderInput.stockOrderReceptionResult()
                .mapOptional { it?.isReserved }
                .mapBooleanOrDefault()
                .blockingLatestNonNull()
        )
        // With a null router, the parameter is built but no navigation happens.
        router?.navigate(nextNavigationPath, orderParam)
    }

    override fun bindConfirmButton(confirmButton: Button): Disposable {
        // The returned Disposable keeps the button bound to canSubmit until the caller disposes
        // it.
        return viewModel.canSubmit.subscribe(confirmButton::setEnabled)
    }

    override suspend fun postRequest(scope: CoroutineScope): TradeOrder {

        // This is cleared before anything can throw, so it stays cleared even if the submission
        // fails.
        applicationPropertyRepository.lastHomeDataUpdated = null

        val orderInput = viewModel.viewParam.orderInput
        // A null or non-OrderInput value throws IllegalArgumentException here; past this line
        // orderInput is smart-cast to OrderInput.
        require(orderInput is OrderInput) { "orderInput must set" }
        // The PIN goes on the clone, so the view parameter's input never carries it.
        val order = orderInput.clone()

        // 暗証番号をオーダーに設定する
        val pinNo = viewModel.orderComponent.searchQuery.requireValue()
        order.pinNo = pinNo

        withContext(Dispatchers.IO) {
            // A token subject holding a null value sends an empty string as the token.
            val token = viewModel.doubleRequestTokenSubject.requireValue().value ?: ""
            // オーダーデータ送信
            val result = stockOrderRepository.submitOrder(
                BuySellType.BUY,
                order,
                token
            )

            // Tracking, PIN saving and storing the result run only after submitOrder returns; if
            // it throws, none of them happen.
            trackingUtil.trackEvent(TrackingEvent.orderEvent(applicationContext, order))

            // 保存
            tradePinInputPresenter.savePinIfResumed()
            // The result is written to the original input, not the clone, so later reads through
            // the view parameter see it.
            orderInput.stockOrderReceptionResult = result
        }

        // The returned order is the clone carrying the PIN.
        return order
    }
}
