/*
 * Confirms and submits a stock sell order, then moves to the next screen with a parameter built
 * from the order. postRequest submits the order on the IO dispatcher with the PIN and a
 * double-request token, tracks the event and saves the PIN. It then stores the reception result on
 * the view parameter's order input. navigateWithOrder reads the price, the traded stock and the
 * reservation flag from view model subjects, so those subjects must already hold values.
 * bindConfirmButton ties the confirm button's enabled state to the view model's submit flag.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell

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
import jp.ne.alravel.sasanqua.service.UrlOpener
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
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.orDefaultValue
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator

class StockOrderSellConfirmPresenter(
        vm: StockOrderSellConfirmViewModel,
        router: Navigator?,
        apiHandler: ApiLoadingSupport,
        tradePinInputPresenter: TradePinSubmitter,
        urlOpenable: UrlOpener,
        kodein: Kodein
) : StockOrderConfirmPresenter(vm, router, apiHandler, tradePinInputPresenter, urlOpenable, kodein) {

    private val viewModel = vm
    private val router = router
    private val tradePinInputPresenter = tradePinInputPresenter
    /**
     * Resolved through Kodein's instance delegate rather than passed in the constructor.
     */
    private val applicationPropertyRepository by instance<ApplicationPropertyRepository>()
    private val stockOrderRepository by instance<StockOrderRepository>()
    private val trackingUtil by instance<TrackingUtil>()

    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        // Marks the view model busy while the parameter is built and navigation runs.
        viewModel.busySubject.onNext(true)
        val param = StockOrderViewParam.create(
                viewModel.viewType,
                orderInput,
                viewModel.priceSubject.requireValue().value,
                StockOrderDetail(tradeType = TradeType.STOCK_ORDER_SELL),
                null,
                viewModel.tradeStockSubject.requireValue().value,
                viewModel.orderInput.stockOrderReceptionResult().mapOptional { it?.isReserved }.orDefaultValue().blockingLatestNonNull()
        )
        // When no router is bound, no navigation happens.
        router?.navigate(nextNavigationPath, param)
    }

    override fun bindConfirmButton(confirmButton: Button): Disposable {
        val btn = viewModel.canSubmit
        // The caller owns the returned Disposable and must dispose it to stop the button updates.
        return btn.subscribe(confirmButton::setEnabled)
    }

    override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
        // Clears the stored home-data update time before the order is sent.
        applicationPropertyRepository.lastHomeDataUpdated = null
        // The view parameter must carry an OrderInput; any other type or null throws
        // IllegalArgumentException.
        val orderInput = viewModel.viewParam.orderInput as? OrderInput
                ?: throw IllegalArgumentException("orderInput must set")

        val buyOrder = orderInput.clone()
        // The PIN comes from the order component's searchQuery subject, and requireValue needs
        // that subject to be set.
        buyOrder.pinNo = viewModel.orderComponent.searchQuery.requireValue()

        // Submission, tracking and PIN saving run on the IO dispatcher, and this suspend function
        // resumes only after all three finish.
        withContext(Dispatchers.IO) {
            // A null token value is sent as an empty string.
            val result = stockOrderRepository.submitOrder(BuySellType.SELL, buyOrder, viewModel.doubleRequestTokenSubject.requireValue().value ?: "")

            trackingUtil.trackEventWhenReady(TrackingEvent.orderEvent(applicationContext, buyOrder))
            tradePinInputPresenter.savePinIfResumed()
            // The result is stored on the view parameter's orderInput, not on buyOrder.
            orderInput.stockOrderReceptionResult = result
        }
        // Returns the object that was submitted, which carries the PIN.
        return buyOrder
    }
}
