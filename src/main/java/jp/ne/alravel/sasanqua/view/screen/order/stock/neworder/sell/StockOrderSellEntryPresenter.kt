/*
 * Drives the sell-order entry screen by loading the stock's sell-side trade data, price and
 * trading regulations into the view model's subjects. It opens chart or order-book modals built
 * from that loaded data. When the entered input validates, it posts the order for confirmation and
 * moves to the sell confirm screen. Both modal methods and postRequest depend on a trade stock
 * having been published first; without one they return or throw.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.toStockPrice
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.repository.StockOrderRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator

class StockOrderSellEntryPresenter(
    private val ctx: Context?,
    vm: StockOrderSellEntryViewModel,
    router: Navigator?,
    apiHandler: ApiLoadingSupport,
    private val orderBookModalId: BehaviorSubject<String>,
    urlOpenable: UrlOpener,
    kodein: Kodein
) : StockOrderEntryPresenter(vm, router, apiHandler, urlOpenable, kodein) {
    /**
     * Keeps the constructor's view model as a StockOrderSellEntryViewModel property so the methods
     * below can reach its subjects and pickers.
     */
    private val vm = vm
    /**
     * Kodein's instance() delegates resolve each repository on first access, not at construction.
     */
    private val stockOrderRepository: StockOrderRepository by instance()
    private val positionRepository: PositionRepository by instance()
    private val stockRepository: StockRepository by instance()

    /**
     * Each result is published as soon as its request returns. If a later fetch throws, the
     * subjects filled earlier keep their new values.
     */
    override suspend fun loadData(code: String, exchangeType: ExchangeType) {
        // fetch trade stock
        vm.tradeStock.onNextOptional(
            stockOrderRepository.fetchTradeStock(
                ctx,
                BuySellType.SELL,
                code,
                exchangeType,
                false
            )
        )

        // fetch stock price
        vm.priceSubject.onNextOptional(
            stockRepository.fetchStockPrice(
                code,
                exchangeType
            ).toStockPrice()
        )

        // fetch trading regulations.
        vm.tradingRegulations.onNext(
            fetchTradingRegulations(code)
        )
    }

    /**
     * Unlike loadData, a failure in either fetch leaves both subjects unchanged. Trading
     * regulations are not refreshed here.
     */
    override suspend fun loadDataTransactional(code: String, exchangeType: ExchangeType) {
        // fetch trade stock
        val tradeStock = stockOrderRepository.fetchTradeStock(
            ctx,
            BuySellType.SELL,
            code,
            exchangeType,
            false
        )

        // fetch stock price
        val stockPrice = stockRepository.fetchStockPrice(
            code,
            exchangeType
        ).toStockPrice()

        // publish only after both requests succeed
        vm.tradeStock.onNextOptional(tradeStock)
        vm.priceSubject.onNextOptional(stockPrice)
    }

    override fun onUnbind() {
        super.onUnbind()

        // With no loaded stock, a missing name or code, or a null market selection, no modal
        // opens. A non-null selection that is not an ExchangeType makes the cast throw instead.
        val name = vm.tradeStock.currentOptionalValue?.shortName ?: return
        val code = vm.tradeStock.currentOptionalValue?.stockCode ?: return
        val exchange = vm.orderMarketTypePicker.selectedValue as ExchangeType? ?: return

        // When router is null, nothing is shown. bestExecutionType may be passed as null.
        router?.showModal(
            "modal/stock_chart_detail_modal",
            mapOf(
                "name" to name,
                "code" to code,
                "exchange" to exchange,
                "bestExecutionType" to vm.tradeStock.currentOptionalValue?.primaryMarketType,
                "market" to null,
                "tradingRegulations" to vm.tradingRegulations.requireValue,
                "modalEventAware:callbackId" to orderBookModalId.requireValue
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN,
            animated = true
        )
    }

    override fun onReset() {
        super.onReset()

        val name = vm.tradeStock.currentOptionalValue?.shortName ?: return
        val code = vm.tradeStock.currentOptionalValue?.stockCode ?: return
        val exchange = vm.orderMarketTypePicker.selectedValue as ExchangeType? ?: return
        // Falls back to false when no trade stock is loaded or isRegulated is null.
        val selectable = vm.tradeStock.currentOptionalValue?.isRegulated ?: false
        // Sends the same keys as the chart modal, plus the order flags and the currently selected
        // price type.
        router?.showModal(
            "modal/order_book",
            mapOf(
                "name" to name,
                "code" to code,
                "exchange" to exchange,
                "bestExecutionType" to vm.tradeStock.currentOptionalValue?.primaryMarketType,
                "market" to null,
                "orderFlag" to true,
                "orderWarningFlag" to selectable,
                "orderPriceType" to vm.priceTypeSelect.selectedValue,
                "tradingRegulations" to vm.tradingRegulations.requireValue,
                "modalEventAware:callbackId" to orderBookModalId.requireValue
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN,
            animated = true
        )
    }

    override fun onViewDestroyed() {
        // Invalid input stops here, before any request is posted or navigation happens.
        if (!validateInput()) return
        postAndNavigate("modal/order/stock/sell/confirm")
    }

    override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
        // The input is built before the stock checks, so it is built even when the request is then
        // rejected.
        val tradeOrder = vm.buildOrderInput()

        // Both a subject with no value and an empty optional lead to the same
        // IllegalArgumentException as a missing stock code.
        val tradeStock = vm.tradeStock.value?.value ?: run {
            throw IllegalArgumentException("Invalid order request param.")
        }

        val code = tradeStock.stockCode ?: run {
            throw IllegalArgumentException("Invalid order request param.")
        }

        // withContext suspends until the IO fetch finishes. As a result, the returned order
        // already carries its stockOrderConfirmResult.
        withContext(Dispatchers.IO) {
            val orderConfirm = stockOrderRepository.fetchOrderConfirmation(BuySellType.SELL, code, tradeOrder)
            tradeOrder.stockOrderConfirmResult = orderConfirm
        }

        return tradeOrder
    }
}
