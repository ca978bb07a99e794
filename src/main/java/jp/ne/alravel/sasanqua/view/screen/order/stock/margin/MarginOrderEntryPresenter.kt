/*
 * Drives a margin order entry screen on top of the shared stock order presenter. loadData and
 * loadDataTransactional fetch the stock, buying power, price and (in loadData only) trading
 * regulations into the view model's subjects. The modal, navigation and request methods later read
 * those subjects back. So they expect loading to have run first. postRequest confirms the order on
 * the IO dispatcher and returns it with the confirmation result attached.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin

import android.content.Context
import android.widget.Button
import app.mapping.enums.toBuySellType
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.toStockPrice
import jp.ne.alravel.sasanqua.repository.MarginOrderRepository
import jp.ne.alravel.sasanqua.repository.PowerRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryPresenter
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

abstract class MarginOrderEntryPresenter(
    val context: Context?,
    private val vm: MarginOrderEntryViewModel,
    router: Navigator?,
    apiHandler: ApiLoadingSupport,
    private val orderBookModalId: BehaviorSubject<String>,
    urlOpenable: UrlOpener,
    kodein: Kodein
) : StockOrderEntryPresenter(vm, router, apiHandler, urlOpenable, kodein) {

    /**
     * Resolved through Kodein's instance() delegate on first access, not at construction.
     */
    private val marginOrderRepository : MarginOrderRepository by instance()
    private val powerRepository : PowerRepository by instance()
    private val stockRepository : StockRepository by instance()

    override fun onReset() {
        super.onReset()
        // Each guard returns quietly, so the order book modal opens only when a stock with a name
        // and code is loaded and an exchange is selected. The cast to nullable ExchangeType fails
        // at runtime if the picker holds any other type.
        val stockName = vm.tradeStockSubject.currentOptionalValue()?.shortName ?: return
        val stockCode = vm.tradeStockSubject.currentOptionalValue()?.stockCode ?: return
        val exchangeType = vm.orderMarketTypePicker.selectedValue as ExchangeType? ?: return
        // orderWarningFlag falls back to false when the stock's isRegulated is null.
        // orderPriceType passes through whatever the price type selector holds.
        router?.showModal(
            path = "modal/order_book",
            param = mapOf(
                "name" to stockName,
                "code" to stockCode,
                "exchange" to exchangeType,
                "bestExecutionType" to vm.tradeStockSubject.currentOptionalValue()?.primaryMarketType,
                "market" to null,
                "orderFlag" to true,
                "orderWarningFlag" to (vm.tradeStockSubject.currentOptionalValue()?.isRegulated ?: false),
                "orderPriceType" to vm.priceTypeSelect.selectedValue,
                "tradingRegulations" to vm.tradingRegulationsSubject.requireValue(),
                "modalEventAware:callbackId" to orderBookModalId.requireValue()),
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
            animated = true)
    }

    override fun onUnbind() {
        super.onUnbind()
        // Uses the same guards as onReset, but opens the chart detail modal and sends neither
        // order flags nor a price type.
        val stockName = vm.tradeStockSubject.currentOptionalValue()?.shortName ?: return
        val stockCode = vm.tradeStockSubject.currentOptionalValue()?.stockCode ?: return
        val exchangeType = vm.orderMarketTypePicker.selectedValue as ExchangeType? ?: return
        router?.showModal(
            path = "modal/stock_chart_detail_modal",
            param = mapOf(
                "name" to stockName,
                "code" to stockCode,
                "exchange" to exchangeType,
                "bestExecutionType" to vm.tradeStockSubject.currentOptionalValue()?.primaryMarketType,
                "market" to null,
                "tradingRegulations" to vm.tradingRegulationsSubject.requireValue(),
                "modalEventAware:callbackId" to orderBookModalId.requireValue()),
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
            animated = true)
    }

    /**
     * Copies the buying power carried in the view param only while the subject is still empty.
     * This keeps it from overwriting a value that loadData has already published.
     */
    fun prefillBuyingPower() {
        vm.viewParam.buyingPower?.let { buyingPower ->
            if (vm.buyingPowerSubject.currentOptionalValue() == null) {
                vm.buyingPowerSubject.onNextOptional(buyingPower)
            }
        }
    }

    fun openAssetTransferDeposit() {
        router?.showModal(path = "modal/asset_transfer_deposit",
            param = mapOf("isModal" to true))
    }

    override fun onViewDestroyed() {
        // Returns without posting when validateInput reports bad input. Otherwise it posts and
        // moves on to the margin buy confirm path.
        if (!validateInput())
            return
        postAndNavigate("modal/order/stock/marginBuy/confirm")
    }

    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        // Marks the view model busy before the confirm screen's parameters are built and the
        // router is asked to navigate.
        vm.busySubject.onNext(true)
        // tradeStock and stockPrice unwrap the optional wrappers held in their subjects through
        // .value. isReserved takes the current input validity flag.
        val orderViewParam = StockOrderViewParam(
            orderInput = orderInput,
            orderViewType = vm.viewType,
            tradingRegulations = vm.tradingRegulationsSubject.requireValue(),
            tradeStock = vm.tradeStockSubject.requireValue().value,
            stockPrice = vm.priceSubject.requireValue().value,
            isReserved = vm.inputValidSubject.requireValue()
        )
        router?.navigate(nextNavigationPath, orderViewParam)
    }

    override fun bindConfirmButton(confirmButton: Button): Disposable {
        // Keeps the button's enabled state in step with every canProceed emission. The caller owns
        // the returned Disposable and must dispose it to stop the updates.
        return vm.canProceed.subscribe { confirmButton.isEnabled = it }
    }

    /**
     * Fetches run one after another, and each result is published as soon as it arrives. Observers
     * can therefore see the stock before the buying power, price or regulations.
     */
    override suspend fun loadData(code: String, exchangeType: ExchangeType) {
        val stock = marginOrderRepository.fetchTradeStock(context, vm.viewType.toBuySellType(), code, exchangeType)
        vm.tradeStockSubject.onNextOptional(stock)

        val power = powerRepository.fetchBuyingPower(false)
        vm.buyingPowerSubject.onNextOptional(power)

        val price = stockRepository.fetchStockPrice(code, exchangeType)
        vm.priceSubject.onNextOptional(price.toStockPrice())

        val tradingRegulation = fetchTradingRegulations(code)
        vm.tradingRegulationsSubject.onNext(tradingRegulation)
    }

    /**
     * Unlike loadData, all three fetches finish before any subject is updated. A failing fetch
     * therefore leaves every subject as it was. Trading regulations are not fetched again.
     */
    override suspend fun loadDataTransactional(code: String, exchangeType: ExchangeType) {
        // Reload without regulation
        val stock = marginOrderRepository.fetchTradeStock(context, vm.viewType.toBuySellType(), code, exchangeType)
        val power = powerRepository.fetchBuyingPower(false)
        val price = stockRepository.fetchStockPrice(code, exchangeType).toStockPrice()
        vm.tradeStockSubject.onNextOptional(stock)
        vm.buyingPowerSubject.onNextOptional(power)
        vm.priceSubject.onNextOptional(price)
    }

    /**
     * Builds the order from the view model and requires a loaded stock code, throwing
     * IllegalArgumentException without one. It then confirms on Dispatchers.IO and stores the
     * result on the same order object it returns.
     */
    override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
        val order = vm.createMarginOrderInput()
        val code = vm.tradeStockSubject.value?.value?.stockCode ?:
            throw IllegalArgumentException("Invalid order request param.")
        withContext(Dispatchers.IO) {
            val result = marginOrderRepository.confirmMarginOrder(order.buySellType, code, order)
            order.marginOrderConfirmResult = result
        }
        return order
    }
}
