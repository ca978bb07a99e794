/*
 * Loads the market data each stock order screen needs and then opens that screen, either as a
 * modal or as an ordinary navigation. Each public method runs its repository calls inside the
 * handler's withPost block, gathers the results into a StockOrderViewParam and hands it to the
 * Navigator under a fixed route. The buy and sell flows also attach trading regulations, which
 * come back empty when the feature is switched off. The caller's beforeShow callback runs only
 * after every fetch has returned, just before a screen or alert appears.
 */
package jp.ne.alravel.sasanqua.view.screen.order.router

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.models.extensions.toStockOrderDetail
import jp.ne.alravel.sasanqua.models.extensions.toStockPrice
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.repository.PowerRepository
import jp.ne.alravel.sasanqua.repository.StockOrderRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.utils.isTradingRegulationEnabled
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import java.math.BigDecimal
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase

/**
 * Obtains its repositories and the regulation use case lazily from the supplied Kodein container,
 * so each one is resolved on first use.
 */
class StockOrderRouter(
    override val kodein: Kodein
) : KodeinAware, ApplicationPropertyProvider {

    private val stockOrderRepository by instance<StockOrderRepository>()

    private val positionRepository by instance<PositionRepository>()

    private val powerRepository by instance<PowerRepository>()

    private val stockRepository by instance<StockRepository>()

    private val getTradingRegulationUseCase by instance<GetTradingRegulationUseCase>()

    /**
     * Overridden to satisfy ApplicationPropertyProvider, which the class implements alongside
     * KodeinAware.
     */
    override val applicationPropertyRepository by instance<ApplicationPropertyRepository>()

    /**
     * Returns an empty list without calling the use case when isTradingRegulationEnabled is false,
     * so order screens always receive a non-null list.
     */
    private suspend fun loadTradingRegulations(code: String): List<TradingRegulation> {
        if (!isTradingRegulationEnabled()) return emptyList()

        return getTradingRegulationUseCase.fetchRegulations(code to false)
    }

    /*
     * 買い注文入力画面への遷移
     */
    @Suppress("LongParameterList")
    fun navigateBuyEntry(
        context: Context?,
        code: String,
        exchange: ExchangeType? = null,
        handler: ApiLoadingSupport,
        router: Navigator,
        showModal: Boolean = true,
        price: BigDecimal? = null,
        beforeShow: () -> Unit = { }
    ) {
        // All network calls and the navigation run inside this block. If any fetch throws, neither
        // beforeShow nor the navigation is reached.
        handler.withPost {
            val stock = stockOrderRepository.fetchTradeStock(context, BuySellType.BUY, code, exchange, false)
            val buyingPower = powerRepository.fetchBuyingPower(false)

            val tradingRegulations = loadTradingRegulations(code)

            val nisaPower = powerRepository.fetchNisaPower(2, false)

            // An explicit exchange wins, then the stock's primary market, then TSE. For example, a
            // null exchange and a null primaryMarketType give TSE, and this value is also used for
            // the price lookup.
            val exchangeType = exchange ?: (stock.primaryMarketType ?: ExchangeType.TSE)
            val stockPrice = stockRepository.fetchStockPrice(code, exchangeType).toStockPrice()

            // Runs after every fetch above, so any teardown done by the caller happens only once
            // the screen can really open.
            beforeShow()
            val param = StockOrderViewParam(
                stockPrice = stockPrice,
                tradeStock = stock,
                buyingPower = buyingPower,
                nisaPower = nisaPower,
                exchange = exchangeType,
                tradingRegulations = tradingRegulations,
                orderPrice = price
            )
            // Both routes receive the same param. With the default showModal of true, the modal
            // route is used.
            if (showModal) {
                router.showModal("modal/order/stock/buy/entry", param)
            } else {
                router.navigate("nav/stock_order_buy_entry", param)
            }
        }
    }

    /*
     * 注文詳細画面への遷移
     */
    fun navigateDetail(
        stockOrderState: StockOrderStateResult,
        handler: ApiLoadingSupport,
        router: Navigator,
        openModal: Boolean = false
    ) {
        // If either the code or the exchange type is null, nothing is fetched and nothing is
        // shown, with no error given.
        stockOrderState.code?.let { code ->
            stockOrderState.exchangeType?.let { exchange ->
                handler.withPost {
                    val stockPrice = stockRepository.fetchStockPrice(code, exchange).toStockPrice()

                    // Unlike the entry screens, the detail screen receives a map keyed by name,
                    // which also carries the modal flag.
                    val param = mapOf(
                        "stockOrderViewParam" to StockOrderViewParam(
                            stockPrice = stockPrice,
                            stockOrderDetail = stockOrderState.toStockOrderDetail()
                        ),
                        "isModal" to openModal
                    )

                    if (openModal) {
                        router.showModal("modal/order_detail", param)
                    } else {
                        router.navigate("nav/order_detail", param)
                    }
                }
            }
        }
    }

    /*
     * 売り注文入力画面への遷移
     */
    @Suppress("LongParameterList")
    fun navigateSellEntry(
        code: String,
        depositType: DepositType,
        context: Context,
        handler: ApiLoadingSupport,
        router: Navigator,
        showModal: Boolean = true,
        price: BigDecimal? = null,
        beforeShow: () -> Unit = { }
    ) {
        handler.withPost {
            val stockPosition = positionRepository.fetchStockPosition(code, depositType, false)

            // A missing position counts as zero. A zero or negative sellable amount shows the
            // alert and returns before any trade-stock fetch.
            val salePositionAmount = stockPosition?.sellablePositionAmount ?: 0L
            if (salePositionAmount <= 0L) {
                beforeShow()
                val message = context.getString(R.string.M0111)
                router.showAlert("", message = message)
                return@withPost
            }

            // No exchange is passed here, so the price lookup below always uses the primary market
            // or falls back to TSE.
            val stock = stockOrderRepository.fetchTradeStock(context, BuySellType.SELL, code, withRetry = false)

            val exchange = stock.primaryMarketType ?: ExchangeType.TSE
            val stockPrice = stockRepository.fetchStockPrice(code, exchange).toStockPrice()

            val tradingRegulations = loadTradingRegulations(code)

            // 預かり種別を補正
            stock.depositTypes = listOf(depositType)

            // Called only on the success path here. The early-return path above calls it
            // separately before its alert.
            beforeShow()
            val param = StockOrderViewParam(
                stockPrice = stockPrice,
                tradeStock = stock,
                exchange = exchange,
                tradingRegulations = tradingRegulations,
                stockPosition = stockPosition,
                orderPrice = price
            )
            if (showModal) {
                router.showModal("modal/order/stock/sell/entry", param)
            } else {
                router.navigate("nav/stock_order_sell_entry", param)
            }
        }
    }
}
