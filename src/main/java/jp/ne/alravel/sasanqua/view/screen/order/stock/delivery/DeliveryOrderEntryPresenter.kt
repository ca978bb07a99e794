/*
 * Drives the stock delivery order entry screen, filling the view model's subjects and moving on to
 * the order book and confirm screens. The load methods fetch the delivery stock from the margin
 * repository, then the price and the trading regulations, and publish each into a subject. onReset
 * opens the order book modal from the values held in those subjects. postRequest builds the
 * delivery input from the selected margin position and attaches the server's confirm result.
 * navigateWithOrder then reads the stock, price and regulations subjects again, so a load must
 * have published them first.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.delivery

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.toTradeStock
import jp.ne.alravel.sasanqua.models.extensions.toStockPrice
import jp.ne.alravel.sasanqua.repository.MarginOrderRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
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

/**
 * Context may be null and is only passed on to toTradeStock; orderBookModalId supplies the
 * callback id given to the order book modal.
 */
class DeliveryOrderEntryPresenter(
        private val context: Context?,
        private val vm: DeliveryOrderEntryViewModel,
        router: Navigator?,
        apiHandler: ApiLoadingSupport,
        private val orderBookModalId: BehaviorSubject<String>,
        urlOpenable: ExternalUrlOpener,
        kodein: Kodein
) : StockOrderEntryPresenter(vm, router, apiHandler, urlOpenable, kodein) {

    /**
     * Both repositories are resolved from the Kodein container passed to the superclass, through
     * property delegation.
     */
    private val marginOrderRepository: MarginOrderRepository by instance()
    private val stockRepository: StockRepository by instance()

    /**
     * If either picker selection is null, the method returns before any request is made. Each
     * result is published as soon as it arrives, so an exception in a later fetch leaves the
     * earlier subjects already updated.
     */
    override suspend fun loadData(code: String, exchangeType: ExchangeType) {
        val generalContractType = vm.generalContractSelect.selectedValue as GeneralContractType? ?: return
        val accountType = vm.accountType.selectedValue as DepositType? ?: return

        val stockResult = marginOrderRepository.fetchDeliveryForOrder(code)
        vm.tradeStockSubject.onNextOptional(stockResult.toTradeStock(context, code, exchangeType, generalContractType, accountType))

        val priceResult = stockRepository.fetchStockPrice(code, exchangeType)
        vm.priceSubject.onNextOptional(priceResult.toStockPrice())

        val tradingRegulations = fetchTradingRegulations(code)
        vm.tradingRegulationsSubject.onNext(tradingRegulations)
    }

    /**
     * Runs the same three fetches, but publishes nothing until all three have finished, so an
     * exception in any fetch leaves every subject unchanged.
     */
    override suspend fun loadDataTransactional(code: String, exchangeType: ExchangeType) {
        val generalContractType = vm.generalContractSelect.selectedValue as GeneralContractType? ?: return
        val accountType = vm.accountType.selectedValue as DepositType? ?: return
        val stock = marginOrderRepository.fetchDeliveryForOrder(code).toTradeStock(context, code, exchangeType, generalContractType, accountType)
        val price = stockRepository.fetchStockPrice(code, exchangeType).toStockPrice()
        val regulations = fetchTradingRegulations(code)

        vm.tradeStockSubject.onNextOptional(stock)
        vm.priceSubject.onNextOptional(price)
        vm.tradingRegulationsSubject.onNext(regulations)
    }

    override fun onReset() {
        super.onReset()
        // Name, code and the regulated flag come from the current trade stock; with no stock yet,
        // name and code are null and orderWarningFlag falls back to false.
        router?.showModal(
                "modal/order_book",
                mutableMapOf(
                        "name" to vm.tradeStockSubject.currentOptionalValue?.shortName,
                        "code" to vm.tradeStockSubject.currentOptionalValue?.stockCode,
                        "exchange" to vm.orderMarketTypePicker.selectedValue,
                        "bestExecutionType" to null,
                        "market" to null,
                        "orderFlag" to true,
                        "orderWarningFlag" to (vm.tradeStockSubject.currentOptionalValue?.isRegulated
                                ?: false),
                        "orderPriceType" to vm.priceTypeSelect.selectedValue,
                        "modalEventAware:callbackId" to orderBookModalId.requireValue()
                ),
                modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
                animated = true
        )
    }

    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        // The busy flag is raised here and is not cleared anywhere in this class.
        vm.busySubject.onNext(true)
        // Price, regulations and trade stock are read with requireValue, so this depends on an
        // earlier load having published them; isReserved takes the current value of
        // inputValidSubject.
        val param = StockOrderViewParam(
                orderViewType = vm.viewType,
                stockPrice = vm.priceSubject.requireValue().value,
                tradingRegulations = vm.tradingRegulationsSubject.requireValue(),
                tradeStock = vm.tradeStockSubject.requireValue().value,
                orderInput = orderInput,
                isReserved = vm.inputValidSubject.requireValue()
        )
        router?.navigate(nextNavigationPath, param)
    }

    /**
     * 入力が妥当なら受渡注文の確認画面へ遷移
     */
    override fun onViewDestroyed() {
        if (!validateInput()) return
        postAndNavigate("modal/order/stock/delivery/confirm")
    }

    /**
     * 発注パラメーターを取得
     */
    override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
        // Both a selected margin position and a stock code are needed; if either is null, require
        // throws IllegalArgumentException with the given message.
        val position = vm.viewParam.selectedMarginPosition
        require(position != null) { "Invalid order request param." }
        val input = vm.createDeliveryOrderInput(position)
        val stockCode = vm.tradeStockSubject.value?.value?.stockCode
        require(stockCode != null) { "Invalid order request param." }

        // The confirm call runs on the IO dispatcher, and its result is stored on the same input
        // object that is returned to the caller.
        withContext(Dispatchers.IO) {
            input.deliveryOrderConfirmResult = marginOrderRepository.postDeliveryOrderConfirm(stockCode, input)
        }
        return input
    }

    /**
     * Public entry point that republishes the deposit type from the current view parameters.
     */
    fun refreshDepositType() {
        publishDepositType()
    }

    private fun publishDepositType() {
        // Only the first deposit entry is published. Nothing is emitted when the trade stock or
        // its list is null or empty.
        vm.viewParam.tradeStock?.deliveryDepositInfoList?.firstOrNull()?.let {
            vm.depositTypeSubject.onNextOptional(
                    it.depositType
            )
        }
    }
}
