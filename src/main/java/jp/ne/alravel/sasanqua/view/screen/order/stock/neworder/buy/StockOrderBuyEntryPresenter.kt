/*
 * Drives the stock buy-order entry screen by loading the tradeable stock, buying power, remaining
 * NISA investment limit, current price and trading regulations, then pushing each into the view
 * model's subjects for the screen to observe. Those subjects are shared state. onUnbind, onReset
 * and navigateWithOrder read back what the load steps pushed, so they rely on loading having run
 * first. postRequest attaches a buy-side order confirmation to the built order input, and
 * navigateWithOrder hands a snapshot of the loaded values to the next screen.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy

import android.content.Context
import android.widget.Button

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.toStockPrice
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.PowerRepository
import jp.ne.alravel.sasanqua.repository.StockOrderRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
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
 * The repository fields use Kodein's instance() delegates, so each is looked up on first access
 * rather than at construction.
 */
class StockOrderBuyEntryPresenter(
    private val context: Context?,
    private val vm: StockOrderBuyEntryViewModel,
    router: Navigator?,
    private val apiHandler: ApiLoadingSupport,
    urlOpenable: UrlOpener,
    private val orderBookModalId: BehaviorSubject<String>,
    kodein: Kodein
) : StockOrderEntryPresenter(vm, router, apiHandler, urlOpenable, kodein), SsoLinkOpener {

    private val stockOrderRepository: StockOrderRepository by instance()

    private val powerRepository: PowerRepository by instance()

    private val stockRepository: StockRepository by instance()

    override val ssoRepository: AuthenticationRepository by instance()

    /**
     * These getters return the constructor's loading handler and URL opener, so the SsoLinkOpener
     * members share the same instances as the base presenter.
     */
    override val mixin: ApiLoadingSupport get() = apiHandler

    override val urlOpener: ExternalUrlOpener get() = urlOpenable

    /**
     * Fetches run one after another, and each result is pushed as soon as it arrives, so the
     * screen can show the stock before the price loads. A failure partway leaves earlier subjects
     * updated and later ones untouched.
     */
    override suspend fun loadData(code: String, exchangeType: ExchangeType) {
        val buySellType = BuySellType.BUY
        val tradeStock = stockOrderRepository.fetchTradeStock(context, buySellType, code, exchangeType, false)
        vm.tradeStockSubject.onNextOptional(tradeStock)


        //買付余力
        val buyingPower = powerRepository.fetchBuyingPower(false)
        vm.buyingPowerSubject.onNextOptional(buyingPower)

        // NISAの残り投資枠
        val nisaPower = powerRepository.fetchNisaPower(2, false)
        vm.nisaPowerSubject.onNextOptional(nisaPower)


        val stockPrice =
            stockRepository.fetchStockPrice(code, exchangeType).toStockPrice()
        vm.priceSubject.onNextOptional(stockPrice)

        // Unlike the other values, regulations go through onNext rather than onNextOptional.
        // onUnbind, onReset and navigateWithOrder later read this value with requireValue.
        val tradingRegulations = fetchTradingRegulations(code)
        vm.tradingRegulationsSubject.onNext(tradingRegulations)
    }

    /**
     * Fetches the same data except trading regulations and pushes nothing until all four fetches
     * succeed, so a failure in any fetch leaves every subject at its previous value.
     */
    override suspend fun loadDataTransactional(code: String, exchangeType: ExchangeType){
        val buySellType = BuySellType.BUY
        val tradeStock = stockOrderRepository.fetchTradeStock(context, buySellType, code, exchangeType, false)

        //買付余力
        val buyingPower = powerRepository.fetchBuyingPower(false)

        // NISAの残り投資枠
        val nisaPower = powerRepository.fetchNisaPower(2, false)

        val stockPrice =
            stockRepository.fetchStockPrice(code, exchangeType).toStockPrice()

        //Push data
        vm.tradeStockSubject.onNextOptional(tradeStock)
        vm.buyingPowerSubject.onNextOptional(buyingPower)
        vm.nisaPowerSubject.onNextOptional(nisaPower)
        vm.priceSubject.onNextOptional(stockPrice)
    }

    override fun onUnbind() {
        super.onUnbind()

        // If the stock name, code, selected exchange or router is missing, the method ends without
        // opening the modal.
        val shortName = vm.tradeStockSubject.currentOptionalValue?.shortName ?: return
        val code = vm.tradeStockSubject.currentOptionalValue?.stockCode ?: return
        val exchange = vm.orderMarketTypePicker.selectedValue as ExchangeType? ?: return
        val navigator = router ?: return
        // Unlike the values above, a null primary market type does not stop the method and is
        // passed through as null.
        val bestExecutionType =
            vm.tradeStockSubject.currentOptionalValue?.primaryMarketType

        val pathPayload = mapOf(
            "name" to shortName,
            "code" to code,
            "exchange" to exchange,
            "bestExecutionType" to bestExecutionType,
            "market" to null,
            "tradingRegulations" to vm.tradingRegulationsSubject.requireValue(),
            "modalEventAware:callbackId" to orderBookModalId.requireValue()
        )

        // The payload carries orderBookModalId's value under modalEventAware:callbackId, the same
        // key onReset uses.
        navigator.showModal(
            "modal/stock_chart_detail_modal",
            pathPayload,
            ModalPresentationStyle.OVER_FULL_SCREEN,
            animated = true
        )
    }

    override fun onReset() {
        super.onReset()

        val shortName = vm.tradeStockSubject.currentOptionalValue?.shortName ?: return
        val code = vm.tradeStockSubject.currentOptionalValue?.stockCode ?: return
        val exchange = vm.orderMarketTypePicker.selectedValue as ExchangeType? ?: return
        val navigator = router ?: return
        val bestExecutionType =
            vm.tradeStockSubject.currentOptionalValue?.primaryMarketType

        // Compared with onUnbind, this payload adds order fields. orderWarningFlag falls back to
        // false when the stock or its isRegulated value is absent, and orderPriceType carries the
        // price type picker's current selection.
        val pathPayload = mapOf(
            "name" to shortName,
            "code" to code,
            "exchange" to exchange,
            "bestExecutionType" to bestExecutionType,
            "market" to null,
            "orderFlag" to true,
            "orderWarningFlag" to (vm.tradeStockSubject.currentOptionalValue?.isRegulated
                ?: false),
            "orderPriceType" to vm.priceTypeSelect.selectedValue,
            "tradingRegulations" to vm.tradingRegulationsSubject.requireValue(),
            "modalEventAware:callbackId" to orderBookModalId.requireValue()
        )

        navigator.showModal(
            "modal/order_book",
            pathPayload,
            ModalPresentationStyle.OVER_FULL_SCREEN,
            animated = true
        )
    }

    /**
     * Buying power from viewParam is used only when no value is loaded yet, so a fetched value is
     * never overwritten. NISA power is always replaced, even with null when viewParam has none.
     */
    fun refreshBuyingPower() {
        vm.viewParam.buyingPower?.let {
            if (vm.buyingPowerSubject.currentOptionalValue == null) {
                vm.buyingPowerSubject.onNextOptional(it)
            }
        }
        vm.nisaPowerSubject.onNextOptional(vm.viewParam.nisaPower)
    }

    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        // The busy flag is raised here and is not lowered anywhere in this method.
        vm.busySubject.onNext(true)
        // Price, stock and regulations are read with requireValue, while NISA power may be null.
        // isReserved takes the current inputValidSubject value.
        val viewParam = StockOrderViewParam(
            orderViewType = vm.viewType,
            stockPrice = vm.priceSubject.requireValue().value,
            tradeStock = vm.tradeStockSubject.requireValue().value,
            nisaPower = vm.nisaPowerSubject.currentOptionalValue,
            orderInput = orderInput,
            tradingRegulations = vm.tradingRegulationsSubject.requireValue(),
            isReserved = vm.inputValidSubject.requireValue()
        )
        router?.navigate(nextNavigationPath, viewParam)
    }

    override fun bindConfirmButton(confirmButton: Button): Disposable {
        // The button's enabled state follows each buyEnabled emission, and the caller must dispose
        // the returned Disposable to stop the updates.
        return vm.buyEnabled.subscribe(confirmButton::setEnabled)
    }

    override fun onViewDestroyed() {
        // Posting and navigating to the buy confirm modal happen only when validateInput passes.
        if (!validateInput()) return
        postAndNavigate("modal/order/stock/buy/confirm")
    }

    override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
        // The confirmation request runs on Dispatchers.IO, and its result is stored on the order
        // input before that input is returned. If the trade stock or its code is missing, no
        // request is made and IllegalArgumentException is thrown.
        val orderRequest = vm.buildOrderInput()
        vm.tradeStockSubject.value?.value?.stockCode?.let {
            withContext(Dispatchers.IO) {
                orderRequest.stockOrderConfirmResult = stockOrderRepository.fetchOrderConfirmation(
                    BuySellType.BUY,
                    it,
                    orderRequest
                )
            }
            return orderRequest
        }
        throw IllegalArgumentException("Invalid order request param.")
    }
}
