/*
 * Drives the settlement order entry screen: it loads a position's settlement data, the stock price
 * and trading regulations into the view model's subjects, then turns the view param's selected
 * positions into an order input, sends a confirm request and navigates with a StockOrderViewParam.
 * The view model's subjects are the shared state. tradeStockSubject must hold a stock before an
 * order can be posted, and tradingRegulationsSubject plus the modal id subject must hold values
 * before a modal opens or navigation runs, because they are read with requireValue. Two modals, a
 * chart detail and an order book, are opened with the same guards and callback id.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.DepositType
import android.content.Context
import android.widget.Button
import app.mapping.enums.toBuySellType
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.toStockPrice
import jp.ne.alravel.sasanqua.models.extensions.toTradeStock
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
 * The same vm goes to the parent and is also kept here typed as SettlementOrderEntryViewModel for
 * the settlement-only fields.
 */
abstract class SettlementOrderEntryPresenter(
    private val context: Context?,
    vm: SettlementOrderEntryViewModel,
    router: Navigator?,
    apiHandler: ApiLoadingSupport,
    orderBookModalId: BehaviorSubject<String>,
    urlOpenable: ExternalUrlOpener,
    kodein: Kodein
) : StockOrderEntryPresenter(vm, router, apiHandler, urlOpenable, kodein) {

    private val settlementViewModel = vm

    /**
     * Its current value is passed as "modalEventAware:callbackId" to both modals, so it must
     * already hold a value when either opens.
     */
    private val orderBookModalIdSubject = orderBookModalId

    /**
     * Both repositories are resolved from Kodein by instance() on first use.
     */
    private val marginOrderRepository: MarginOrderRepository by instance()
    private val stockRepository: StockRepository by instance()

    /**
     * Returns without fetching anything if no general contract or account type is selected. Each
     * result is published as soon as it arrives, so if the price or regulation fetch fails, the
     * new trade stock is already emitted.
     */
    override suspend fun loadData(code: String, exchangeType: ExchangeType) {
        val generalContract = settlementViewModel.generalContractSelect.selectedValue as GeneralContractType? ?: return
        val depositType = settlementViewModel.accountType.selectedValue as DepositType? ?: return
        val buySellType = settlementViewModel.viewType.toBuySellType()
        // The buy/sell side comes from the screen's viewType and selects which settlement data is
        // fetched.
        val result = marginOrderRepository.fetchSettlementForOrder(buySellType, code, exchangeType)

        settlementViewModel.tradeStockSubject.onNextOptional(
            result.toTradeStock(context, code, exchangeType, generalContract, depositType)
        )
        val stockPrice = stockRepository.fetchStockPrice(code, exchangeType)

        settlementViewModel.priceSubject.onNextOptional(stockPrice.toStockPrice())

        // fetchTradingRegulations is inherited, and only this load path refreshes the regulations
        // subject.
        val tradingRegulations = fetchTradingRegulations(code)
        settlementViewModel.tradingRegulationsSubject.onNext(tradingRegulations)
    }

    /**
     * Same guards as loadData, but both fetches finish before either subject is updated, so a
     * failed price fetch leaves both subjects unchanged. Trading regulations are not reloaded
     * here.
     */
    override suspend fun loadDataTransactional(code: String, exchangeType: ExchangeType) {
        val generalContract = settlementViewModel.generalContractSelect.selectedValue as GeneralContractType? ?: return
        val depositType = settlementViewModel.accountType.selectedValue as DepositType? ?: return
        val buySellType = settlementViewModel.viewType.toBuySellType()
        val result = marginOrderRepository.fetchSettlementForOrder(buySellType, code, exchangeType)
        val stock = result.toTradeStock(context, code, exchangeType, generalContract, depositType)
        val stockPrice = stockRepository.fetchStockPrice(code, exchangeType).toStockPrice()

        settlementViewModel.tradeStockSubject.onNextOptional(stock)
        settlementViewModel.priceSubject.onNextOptional(stockPrice)
    }

    /**
     * Each of the three view param fields must be non-null, otherwise IllegalArgumentException is
     * thrown before any request is sent.
     */
    override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
        val orderInput = settlementViewModel.buildOrderInput(
            selectedPositionIds = settlementViewModel.viewParam.selectedPositionIds ?:
                throw IllegalArgumentException("Invalid order request param."),
            batchType = settlementViewModel.viewParam.settlementBatchType ?:
                throw IllegalArgumentException("Invalid order request param."),
            orderEnableAmount = settlementViewModel.viewParam.orderEnableAmount ?:
                throw IllegalArgumentException("Invalid order request param.")
        )

        // The stock code comes from the currently emitted trade stock. If there is no stock or no
        // code, the run branch throws the same IllegalArgumentException.
        settlementViewModel.tradeStockSubject.value?.value?.stockCode?.let { stockCode ->
            withContext(Dispatchers.IO) {
                // The confirm call runs on the IO dispatcher, and its result is stored on the
                // order input itself rather than returned separately.
                orderInput.settlementOrderConfirmResult =
                    marginOrderRepository.postSettlementOrderConfirm(
                        orderInput.buySellType,
                        stockCode,
                        orderInput
                    )
            }
            // Returns from postRequest, not just the lambda, carrying the order input with its
            // confirm result set.
            return orderInput
        } ?: run {
            throw IllegalArgumentException("Invalid order request param.")
        }
    }

    /**
     * After the parent's unbind, opens the stock chart detail modal only when the current trade
     * stock has both a short name and a code and a market is selected. Otherwise nothing is shown.
     */
    override fun onUnbind() {
        super.onUnbind()
        val shortName: String? = settlementViewModel.tradeStockSubject.currentOptionalValue()?.shortName
        val stockCode: String? = settlementViewModel.tradeStockSubject.currentOptionalValue()?.stockCode
        shortName?.let {
            stockCode?.let { code ->
                val exchangeType = settlementViewModel.orderMarketTypePicker.selectedValue as ExchangeType? ?: return
                router?.showModal(
                    path = "modal/stock_chart_detail_modal",
                    param = mapOf(
                        "name" to it,
                        "code" to code,
                        "exchange" to exchangeType,
                        "bestExecutionType" to settlementViewModel.tradeStockSubject.currentOptionalValue()?.primaryMarketType,
                        "market" to null,
                        "tradingRegulations" to settlementViewModel.tradingRegulationsSubject.requireValue(),
                        "modalEventAware:callbackId" to orderBookModalIdSubject.requireValue()
                    ),
                    modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
                    animated = true
                )
            }
        }
    }

    /**
     * Uses the same guards as onUnbind but opens the order book. It also sends orderFlag true, a
     * warning flag taken from isRegulated (false when unknown) and the selected price type.
     */
    override fun onReset() {
        super.onReset()
        val shortName = settlementViewModel.tradeStockSubject.currentOptionalValue()?.shortName
        val stockCode = settlementViewModel.tradeStockSubject.currentOptionalValue()?.stockCode
        shortName?.let {
            stockCode?.let { code ->
                val exchangeType = settlementViewModel.orderMarketTypePicker.selectedValue as ExchangeType? ?: return
                router?.showModal(
                    path = "modal/order_book",
                    param = mapOf(
                        "name" to it,
                        "code" to code,
                        "exchange" to exchangeType,
                        "bestExecutionType" to settlementViewModel.tradeStockSubject.currentOptionalValue()?.primaryMarketType,
                        "market" to null,
                        "orderFlag" to true,
                        "orderWarningFlag" to (settlementViewModel.tradeStockSubject.currentOptionalValue()?.isRegulated ?: false),
                        "orderPriceType" to settlementViewModel.priceTypeSelect.selectedValue,
                        "tradingRegulations" to settlementViewModel.tradingRegulationsSubject.requireValue(),
                        "modalEventAware:callbackId" to orderBookModalIdSubject.requireValue()
                    ),
                    modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
                    animated = true
                )
            }
        }
    }

    /**
     * Marks the view busy before reading the subjects. requireValue needs price, regulations,
     * trade stock and input validity to have been emitted, while the price and stock passed on are
     * the inner optional values and may be null.
     */
    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        settlementViewModel.busySubject.onNext(true)
        val viewParam = StockOrderViewParam(
            orderViewType = settlementViewModel.viewType,
            stockPrice = settlementViewModel.priceSubject.requireValue().value,
            tradingRegulations = settlementViewModel.tradingRegulationsSubject.requireValue(),
            tradeStock = settlementViewModel.tradeStockSubject.requireValue().value,
            isReserved = settlementViewModel.inputValidSubject.requireValue(),
            orderInput = orderInput
        )
        router?.navigate(nextNavigationPath, viewParam)
    }

    /**
     * The button's enabled state follows every emission of submitEnabled. The returned Disposable
     * belongs to the caller.
     */
    override fun bindConfirmButton(confirmButton: Button): Disposable? {
        return settlementViewModel.submitEnabled
            .subscribe(confirmButton::setEnabled)
    }

    override fun onViewDestroyed() {
        // Posts the order and navigates to the margin confirm modal only when the inherited input
        // validation passes.
        if (!validateInput()) return
        postAndNavigate("modal/order/stock/marginBuy/confirm")
    }
}
