/*
 * Gathers the data that a margin order entry screen needs and then opens that screen, either as a
 * modal or as a navigation destination. Each public method runs one suspend sequence inside
 * handler.withPost. First it loads the trade stock for the order kind, then buying power (except
 * for delivery), then the current price and the trading regulations. After that it calls
 * beforeShow, packs everything into a StockOrderViewParam and picks a route from showModal. The
 * repositories and the regulation use case are resolved from the injected Kodein container, and
 * this router keeps no other state between calls.
 */
package jp.ne.alravel.sasanqua.view.screen.order.router

import android.content.Context

import java.math.BigDecimal

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginSettlementBatchType
import jp.ne.alravel.sasanqua.models.MarginPosition
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.models.extensions.toStockPrice
import jp.ne.alravel.sasanqua.models.extensions.toTradeStock
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.MarginOrderRepository
import jp.ne.alravel.sasanqua.repository.PowerRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.utils.isTradingRegulationEnabled
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator

/**
 * Kodein supplies every repository lazily through instance(), so the container passed in must have
 * bindings for each of them before any navigate method runs.
 */
class MarginOrderRouter(override val kodein: Kodein) : KodeinAware, ApplicationPropertyProvider {
    private val marginOrderRepository: MarginOrderRepository by instance()
    private val powerRepository: PowerRepository by instance()
    private val stockRepository: StockRepository by instance()
    private val getTradingRegulationUseCase: GetTradingRegulationUseCase by instance()
    /**
     * Overrides the ApplicationPropertyProvider member. Its lookup is done through the same Kodein
     * container as the private repositories.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Every navigate method calls this helper after the price fetch. Because it suspends, it can
     * only be reached from inside the withPost blocks.
     */
    private suspend fun fetchTradingRegulations(code: String): List<TradingRegulation> {
        // Regulations are loaded only when the regulation check is enabled. Otherwise the screen gets
        // an empty list rather than null, so callers need no null check.
        return if (isTradingRegulationEnabled()) {
            // The use case gets the stock code paired with false as a single Pair argument, not as
            // two parameters.
            getTradingRegulationUseCase.fetchRegulations(code to false)
        } else {
            emptyList()
        }
    }

    /**
     * Opens the new margin buy order screen. Omitting type lets the stock's primary market decide
     * the exchange, and showModal defaults to true, so a caller that wants the navigation route
     * must pass false.
     */
    fun navigateMarginBuyEntry(
        context: Context?,
        code: String,
        type: ExchangeType? = null,
        handler: ApiLoadingSupport,
        router: Navigator,
        showModal: Boolean = true,
        orderPrice: BigDecimal? = null,
        beforeShow: () -> Unit = {}
    ) {
        // The block calls suspend functions, so withPost must take a suspend lambda. All loading
        // and the final navigation happen inside it, in order.
        handler.withPost {
            // BuySellType.BUY selects the buy side of the trade stock. The requested type is
            // passed through even when it is null.
            val stock = marginOrderRepository.fetchTradeStock(context, BuySellType.BUY, code, type)
            val power = powerRepository.fetchBuyingPower(false)
            // Picks the exchange in this order: the caller's type, then the stock's primary
            // market, then TSE. For example, with type null and primaryMarketType null, orderType
            // is TSE.
            val orderType = type ?: stock.primaryMarketType ?: ExchangeType.TSE
            // The price is requested for the exchange resolved just above, so this line must stay
            // after the orderType assignment.
            val stockPrice = stockRepository.fetchStockPrice(code, orderType).toStockPrice()
            val regulations = fetchTradingRegulations(code)

            // Runs only after every fetch above has returned. If any fetch throws, control never
            // reaches beforeShow or the router call.
            beforeShow()

            val param = StockOrderViewParam(
                stockPrice = stockPrice,
                tradeStock = stock,
                buyingPower = power,
                exchange = orderType,
                orderPrice = orderPrice,
                tradingRegulations = regulations
            )

            // With showModal true the modal route is used; with false the screen is pushed through
            // navigate.
            if (showModal) {
                router.showModal("modal/order/stock/marginBuy/entry", param)
            } else {
                router.navigate("nav/margin_order_buy_entry", param)
            }
        }
    }

    /**
     * Mirrors navigateMarginBuyEntry with the SELL side and the sell routes. Exchange resolution
     * and the fetch order are the same.
     */
    fun navigateMarginSellEntry(
        context: Context?,
        code: String,
        type: ExchangeType? = null,
        handler: ApiLoadingSupport,
        router: Navigator,
        showModal: Boolean = true,
        orderPrice: BigDecimal? = null,
        beforeShow: () -> Unit = {}
    ) {
        handler.withPost {
            val stock = marginOrderRepository.fetchTradeStock(context, BuySellType.SELL, code, type)
            val power = powerRepository.fetchBuyingPower(false)
            // Same fallback chain as the buy entry: the caller's type, then the primary market,
            // then TSE.
            val orderType = type ?: stock.primaryMarketType ?: ExchangeType.TSE
            val stockPrice = stockRepository.fetchStockPrice(code, orderType).toStockPrice()
            val regulations = fetchTradingRegulations(code)

            beforeShow()

            val param = StockOrderViewParam(
                stockPrice = stockPrice,
                tradeStock = stock,
                buyingPower = power,
                exchange = orderType,
                orderPrice = orderPrice,
                tradingRegulations = regulations
            )

            if (showModal) {
                router.showModal("modal/order/stock/marginSell/entry", param)
            } else {
                router.navigate("nav/margin_order_sell_entry", param)
            }
        }
    }

    /**
     * Opens the settlement buy entry for existing positions. The exchange is required here and is
     * used as given, with no fallback to a primary market.
     */
    fun navigateSettlementBuyEntry(
        context: Context?,
        code: String,
        exchange: ExchangeType,
        generalContractType: GeneralContractType,
        depositType: DepositType,
        orderEnableAmount: Long,
        batchType: MarginSettlementBatchType = MarginSettlementBatchType.SEPARATE,
        selectedPositionIds: List<String>,
        handler: ApiLoadingSupport,
        router: Navigator,
        showModal: Boolean = true,
        orderPrice: BigDecimal? = null,
        beforeShow: () -> Unit = {}
    ) {
        handler.withPost {
            // The settlement order status is turned into a trade stock using the contract type and
            // deposit type that the caller supplies.
            val stock = marginOrderRepository.fetchSettlementOrderStatus(code, exchange).toTradeStock(
                context,
                code,
                exchange,
                generalContractType,
                depositType
            )
            // Buying power is loaded with the same false argument as the margin entries.
            val power = powerRepository.fetchBuyingPower(false)
            val stockPrice = stockRepository.fetchStockPrice(code, exchange).toStockPrice()
            val regulations = fetchTradingRegulations(code)

            beforeShow()

            // isNavigate must stay the inverse of showModal so the screen matches how it was
            // opened. The margin buy and sell screens do not receive it.
            val param = StockOrderViewParam(
                stockPrice = stockPrice,
                tradeStock = stock,
                buyingPower = power,
                exchange = exchange,
                orderPrice = orderPrice,
                tradingRegulations = regulations,
                selectedPositionIds = selectedPositionIds,
                settlementBatchType = batchType,
                orderEnableAmount = orderEnableAmount,
                isNavigate = !showModal
            )

            // The route choice matches the isNavigate flag placed in the param, so both follow
            // showModal.
            if (showModal) {
                router.showModal("modal/order/stock/settlementBuy/entry", param)
            } else {
                router.navigate("nav/settlement_order_buy_entry", param)
            }
        }
    }

    /**
     * Same flow as the settlement buy entry, but the stock comes from
     * fetchSettlementSellOrderStatus and the sell routes are used.
     */
    fun navigateSettlementSellEntry(
        context: Context?,
        code: String,
        exchange: ExchangeType,
        generalContractType: GeneralContractType,
        depositType: DepositType,
        orderEnableAmount: Long,
        batchType: MarginSettlementBatchType = MarginSettlementBatchType.SEPARATE,
        selectedPositionIds: List<String>,
        handler: ApiLoadingSupport,
        router: Navigator,
        showModal: Boolean = true,
        orderPrice: BigDecimal? = null,
        beforeShow: () -> Unit = {}
    ) {
        handler.withPost {
            // The sell-specific status call takes the same code and exchange arguments as the buy
            // version.
            val stock =
                marginOrderRepository.fetchSettlementSellOrderStatus(code, exchange).toTradeStock(
                    context,
                    code,
                    exchange,
                    generalContractType,
                    depositType
                )
            val power = powerRepository.fetchBuyingPower(false)
            val stockPrice = stockRepository.fetchStockPrice(code, exchange).toStockPrice()
            val regulations = fetchTradingRegulations(code)

            beforeShow()

            // Carries the chosen position ids, the batch type (SEPARATE unless given) and the
            // order enable amount through to the sell screen.
            val param = StockOrderViewParam(
                stockPrice = stockPrice,
                tradeStock = stock,
                buyingPower = power,
                exchange = exchange,
                orderPrice = orderPrice,
                tradingRegulations = regulations,
                selectedPositionIds = selectedPositionIds,
                settlementBatchType = batchType,
                orderEnableAmount = orderEnableAmount,
                isNavigate = !showModal
            )

            if (showModal) {
                router.showModal("modal/order/stock/settlementSell/entry", param)
            } else {
                router.navigate("nav/settlement_order_sell_entry", param)
            }
        }
    }

    /**
     * Opens the receipt entry for one selected margin position. The code, exchange, contract type
     * and deposit type all come from that position rather than from separate parameters.
     */
    fun navigateReceiptEntry(
        context: Context?,
        selectedMarginPosition: MarginPosition,
        orderEnableAmount: Long,
        handler: ApiLoadingSupport,
        router: Navigator,
        showModal: Boolean = true,
        orderPrice: BigDecimal? = null,
        beforeShow: () -> Unit = {}
    ) {
        handler.withPost {
            val code = selectedMarginPosition.stockCode
            val exchange = selectedMarginPosition.exchangeType
            // The exchange is passed by name to fetchReceiptOrderStatus, and the position's own
            // types go to toTradeStock.
            val stock =
                marginOrderRepository.fetchReceiptOrderStatus(code, exchange = exchange).toTradeStock(
                    context,
                    code,
                    exchange,
                    selectedMarginPosition.generalContractType,
                    selectedMarginPosition.depositType
                )
            val power = powerRepository.fetchBuyingPower(false)
            // The price uses the position's exchange, so it matches the exchange placed in the
            // param.
            val stockPrice = stockRepository.fetchStockPrice(code, exchange).toStockPrice()
            val regulations = fetchTradingRegulations(code)

            beforeShow()

            val param = StockOrderViewParam(
                stockPrice = stockPrice,
                tradeStock = stock,
                buyingPower = power,
                exchange = exchange,
                orderPrice = orderPrice,
                tradingRegulations = regulations,
                orderEnableAmount = orderEnableAmount,
                selectedMarginPosition = selectedMarginPosition,
                isNavigate = !showModal
            )

            if (showModal) {
                router.showModal("modal/order/stock/receipt/entry", param)
            } else {
                router.navigate("nav/receipt_order_entry", param)
            }
        }
    }

    /**
     * Unlike the other methods, context is non-null here because it is needed to format the alert
     * message.
     */
    fun navigateDeliveryEntry(
        context: Context,
        selectedMarginPosition: MarginPosition,
        orderEnableAmount: Long,
        handler: ApiLoadingSupport,
        router: Navigator,
        showModal: Boolean = true,
        orderPrice: BigDecimal? = null,
        beforeShow: () -> Unit = {}
    ) {
        handler.withPost {
            val code = selectedMarginPosition.stockCode
            val exchange = selectedMarginPosition.exchangeType

            // fetchDeliveryOrderStatus takes only the code. The exchange is applied afterwards in
            // toTradeStock.
            val stock =
                marginOrderRepository.fetchDeliveryOrderStatus(code).toTradeStock(
                    context,
                    code,
                    exchange,
                    selectedMarginPosition.generalContractType,
                    selectedMarginPosition.depositType
                )
            // No buying power is fetched for delivery. Only the price and the regulations are
            // loaded after the stock.
            val stockPrice = stockRepository.fetchStockPrice(code, exchange).toStockPrice()
            val regulations = fetchTradingRegulations(code)
            // Without any deposit to deliver, show an alert instead of the entry screen.
            if ((stock.deliveryDepositInfoList?.size ?: 0) == 0) {
                // A null list counts as size 0, so both a null and an empty deposit list lead here
                // and show message M0123.
                router.showAlert(
                    message = StringResources.formatMessage(
                        context,
                        R.string.M0123
                    )
                )
                // This returns only from the withPost lambda. The fetches above have already run,
                // but beforeShow is never called and no screen opens.
                return@withPost
            }

            beforeShow()

            // buyingPower is left out, so the default value from StockOrderViewParam's declaration
            // is used for delivery.
            val param = StockOrderViewParam(
                stockPrice = stockPrice,
                tradeStock = stock,
                exchange = exchange,
                orderPrice = orderPrice,
                tradingRegulations = regulations,
                orderEnableAmount = orderEnableAmount,
                selectedMarginPosition = selectedMarginPosition,
                isNavigate = !showModal
            )

            // The delivery routes are chosen the same way, with showModal defaulting to the modal
            // route.
            if (showModal) {
                router.showModal("modal/order/stock/delivery/entry", param)
            } else {
                router.navigate("nav/delivery_order_entry", param)
            }
        }
    }
}
