/*
 * Drives the domestic stock search top screen: a strip of recently browsed stocks with their price
 * change ratios, top-five price-up and price-down ranking cards with small historical charts, and
 * tap handling that opens detail, buy-order or margin-order screens. Every load pushes its result
 * into subjects on the view model, and tap handlers read the view model's current action type to
 * pick a destination. The history strip, the two rankings and the chart data each load under their
 * own loading key through the ApiLoadingSupport mixin. The nullable Navigator gates all
 * navigation: when it is null, each navigate call does nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic

import android.content.Context
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.enums.StockRankingType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.Stock
import jp.ne.alravel.sasanqua.models.StockInfo
import jp.ne.alravel.sasanqua.models.StockPriceParam
import jp.ne.alravel.sasanqua.models.StockPriceParamStocks
import jp.ne.alravel.sasanqua.repository.StockBrowsingHistoryRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.service.MarginOrderActionService
import jp.ne.alravel.sasanqua.service.ViewUtilsProvider
import jp.ne.alravel.sasanqua.service.showMarginOrderNotAvailableDialog
import jp.ne.alravel.sasanqua.usecase.getstocklist.GetStockListUseCase
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.DisplayType
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.RankingDetailStockCardModel
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base.BaseNavSearchTopPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base.BaseSearchTopCell
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.StockSearchActionType
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * The router may be null, in which case every navigation and order helper silently does nothing.
 * regulationDialogId is only passed to the margin-order-not-available dialog.
 */
class NavSearchTopPresenter(
    vm: NavSearchTopViewModel,
    override val kodein: Kodein,
    override val apiHandler: ApiLoadingSupport,
    override val router: Navigator?,
    private val urlOpenable: ExternalUrlOpener,
    val regulationDialogId: String
) : BaseNavSearchTopPresenter<NavSearchTopViewModel>(vm, kodein), ViewUtilsProvider {
    /**
     * These dependencies are Kodein lazy delegates, so each is resolved from kodein on first
     * access rather than at construction.
     */
    private val stockBrowsingHistoryRepository: StockBrowsingHistoryRepository by instance()
    private val stockOrderRouter: StockOrderRouter by instance()
    private val stockRepository: StockRepository by instance()
    private val getStockListUseCase: GetStockListUseCase by instance()
    private val marginOrderActionService: MarginOrderActionService by instance()
    override val getTradingRegulation: GetTradingRegulationUseCase by instance()
    override val trackingUtil: TrackingUtil by instance()
    private val context: Context by instance()
    private val marginOrderRouter: MarginOrderRouter by instance()

    /**
     * viewUtils, mixin, keyStore and uiFormatter only alias the constructor or injected members,
     * and the rest of the class goes through these aliases.
     */
    val viewUtils: Navigator?
        get() = router

    val mixin: ApiLoadingSupport
        get() = apiHandler

    val keyStore: GetTradingRegulationUseCase
        get() = getTradingRegulation

    val uiFormatter: TrackingUtil
        get() = trackingUtil

    /**
     * Reads up to ten history entries but shows at most five. stockHistoryEnabled is true only
     * when more than five exist: seven entries turn it on and show the first five, while five
     * entries leave it off.
     */
    override fun onLoadStart() {
        val history = with(viewModel) {
            // Cleared first and set again once the cells are built, so ranking stays hidden while
            // history is being read.
            rankingEnabled.onNext(false)

            val history = stockBrowsingHistoryRepository.fetchStockBrowsingHistory(10)
            stockHistoryEnabled.onNext(history.size > 5)

            // An entry is dropped when either exchange code fails to decode, so five history
            // entries can yield fewer than five cells.
            val cellModels = history.take(5).mapNotNull { item ->
                val exchangeType = ExchangeType.decode(item.exchangeCode) ?: return@mapNotNull null
                val primaryExchangeType = ExchangeType.decode(item.primaryExchangeCode)
                if (primaryExchangeType == null) {
                    return@mapNotNull null
                }
                NavSearchTopCellModel(
                    name = item.shortName,
                    stockCode = item.stockCode,
                    exchangeType = exchangeType,
                    primaryExchangeType = primaryExchangeType
                )
            } as List<BaseSearchTopCell>

            navSearchTopCellModelList.onNext(cellModels)

            // Ranking is enabled only when no history cell survived, for example when three
            // entries exist but none has a decodable exchange code.
            rankingEnabled.onNext(cellModels.isEmpty())
            history
        }

        // The guard checks the raw history, not the filtered cells.
        if (history.isEmpty()) return

        // Reads back the list pushed a few lines above, so a value is always present here.
        val cellModelList = viewModel.navSearchTopCellModelList.requireValue()

        mixin.withLoading(key = LOADING_KEY) {
            // A BusinessException with this error code ends the block quietly and leaves every
            // ratio unset. Any other exception is rethrown to withLoading.
            val response = try {
                stockRepository.fetchStockPrices(
                    StockPriceParam(
                        stocks = cellModelList.map {
                            it as NavSearchTopCellModel
                            StockPriceParamStocks(
                                code = it.stockCode,
                                exchange = it.exchangeType
                            )
                        }
                    )
                )
            } catch (e: SasanquaException.BusinessException) {
                // NOTE: このエラーコードの場合は何もせずに処理を終了する
                if (e.errorCode == "E-BFF-0052-001") return@withLoading
                throw e
            }

            // Each returned stock updates only the first cell with the same code and exchange.
            // Returned stocks with no matching cell are ignored, and cells without a returned
            // stock keep whatever ratio they had.
            response.forEach { stock ->
                for (cellModel in cellModelList) {
                    if (cellModel !is NavSearchTopCellModel) continue
                    if (cellModel.stockCode == stock.code && cellModel.exchangeType == stock.exchange) {
                        val ratio = FixedFractionDecimal.from(stock.priceChangeRatio)
                        cellModel.priceChangeRatioSubject.onNextOptional(ratio)
                        break
                    }
                }
            }
        }
    }

    /**
     * Loads the five biggest gainers on the IO dispatcher. While the request runs, search and the
     * browsing history are switched off.
     */
    override fun onLoadContent() {
        mixin.withLoading(key = LOADING_KEY_VALUE_UP) {
            with(viewModel) {
                searchEnabled.onNext(false)
                browsingHistoryVisible.onNext(false)
                val rankingResult = try {
                    withContext(Dispatchers.IO) {
                        stockRepository.fetchStockRanking(
                            StockRankingType.PRICE_UP,
                            null,
                            null,
                            5
                        )
                    }
                } catch (e: Exception) {
                    // On failure the cards are emptied and both flags are restored before
                    // rethrowing. Otherwise they would stay false after the error.
                    topStockCards.onNext(emptyList())
                    searchEnabled.onNext(true)
                    browsingHistoryVisible.onNext(true)
                    throw e
                }
                // A null stocks list becomes an empty list. rowIndex is the zero-based rank
                // position, and a missing isPriorityMarket counts as false.
                val models = rankingResult.stocks?.mapIndexed { index, stock: Stock ->
                    RankingDetailStockCardModel(
                        rowIndex = index,
                        name = stock.shortName,
                        code = stock.code,
                        exchangeType = stock.exchange,
                        isPrimaryMarket = stock.isPriorityMarket ?: false,
                        market = stock.market,
                        priceChange = stock.priceChange,
                        priceChangeRatio = stock.priceChangeRatio,
                        currentPrice = stock.currentPrice,
                        rankingType = StockRankingType.PRICE_UP,
                        tradingPrice = stock.tradingPrice,
                        marketCap = stock.marketCap
                    )
                } ?: emptyList()
                topStockCards.onNext(models)
                // searchEnabled ends up true only when the ranking came back empty.
                searchEnabled.onNext(models.isEmpty())
                browsingHistoryVisible.onNext(true)
            }
        }
    }

    /**
     * Mirrors onLoadContent for the five biggest losers, using cellsReady and stockInfoReady as
     * its flags.
     */
    override fun onLoadComplete() {
        mixin.withLoading(key = LOADING_KEY_VALUE_DOWN) {
            with(viewModel) {
                cellsReady.onNext(false)
                stockInfoReady.onNext(false)
                val rankingResult = try {
                    withContext(Dispatchers.IO) {
                        stockRepository.fetchStockRanking(
                            StockRankingType.PRICE_DOWN,
                            null,
                            null,
                            5
                        )
                    }
                } catch (e: Exception) {
                    // Empties the cards and restores both flags before rethrowing, as in the
                    // price-up path.
                    bottomStockCards.onNext(emptyList())
                    cellsReady.onNext(true)
                    stockInfoReady.onNext(true)
                    throw e
                }
                val models = rankingResult.stocks?.mapIndexed { index, stock: Stock ->
                    RankingDetailStockCardModel(
                        rowIndex = index,
                        name = stock.shortName,
                        code = stock.code,
                        exchangeType = stock.exchange,
                        isPrimaryMarket = stock.isPriorityMarket ?: false,
                        market = stock.market,
                        priceChange = stock.priceChange,
                        priceChangeRatio = stock.priceChangeRatio,
                        currentPrice = stock.currentPrice,
                        rankingType = StockRankingType.PRICE_DOWN,
                        tradingPrice = stock.tradingPrice,
                        marketCap = stock.marketCap
                    )
                } ?: emptyList()
                bottomStockCards.onNext(models)
                // stockInfoReady becomes true whether or not cards arrived, while cellsReady is
                // true only for an empty result.
                cellsReady.onNext(models.isEmpty())
                stockInfoReady.onNext(true)
            }
        }
    }

    /**
     * Runs the private overload in a launched coroutine inside supervisorScope. Cancellation is
     * rethrown so the coroutine still cancels normally, while every other exception is swallowed,
     * so a chart-data failure never reaches withLoading's error handling.
     */
    override fun loadStockInfo(
        cellModels: Pair<List<RankingDetailStockCardModel>, List<RankingDetailStockCardModel>>,
        key: String
    ) {
        mixin.withLoading(key = LOADING_KEY_STOCK_INFO) {
            launch {
                supervisorScope {
                    try {
                        loadStockInfo(cellModels)
                    } catch (c: CancellationException) {
                        throw c
                    } catch (e: Exception) {
                        // no action
                    }
                }
            }
        }
    }

    /**
     * Merges the up and down cards into one request, so both lists are served by a single use-case
     * call. The result is then attached to each list separately.
     */
    private suspend fun loadStockInfo(
        cellModels: Pair<List<RankingDetailStockCardModel>, List<RankingDetailStockCardModel>>
    ) {
        val codeList: List<Pair<String, ExchangeType>>? =
            (cellModels.first + cellModels.second).map {
                // A card missing its code or its exchange type is mapped to null and filtered out,
                // so it gets no chart.
                Pair(it.code ?: return@map null, it.exchangeType ?: return@map null)
            }.filterNotNull()

        // With no usable codes the use case is never called, and the cards keep whatever
        // historical data they had.
        if (codeList.isNullOrEmpty()) {
            return
        }

        // The request pairs the presenter's intervalType with the codes. The same intervalType
        // later selects the matching history series in attachHistoricalData.
        val stockInfoList = getStockListUseCase.executeAny(Pair(intervalType, codeList))

        attachHistoricalData(cellModels.first, stockInfoList)
        attachHistoricalData(cellModels.second, stockInfoList)
    }

    /**
     * The cell must be a NavSearchTopCellModel, or the cast throws. The tap is tracked before
     * dispatch. Favorite and PriceAlert action types throw, because this screen has no domestic
     * handling for them.
     */
    fun onSearchCellClicked(context: Context, cellModel: BaseSearchTopCell) {
        cellModel as NavSearchTopCellModel
        uiFormatter.trackEventWhenReady(TrackingEvent.tapSearchBrowsingHistoryRow())
        when (viewModel.actionTypeSubject.requireValue()) {
            is StockSearchActionType.Detail -> openStockDetailFromCell(cellModel)
            is StockSearchActionType.TradeStockBuy -> openStockOrder(context, cellModel.stockCode)
            is StockSearchActionType.TradeMarginOpenBuy -> showMarginOpenBuy(cellModel.stockCode)
            is StockSearchActionType.TradeMarginOpenSell -> showMarginOpenSell(cellModel.stockCode)
            is StockSearchActionType.Favorite -> throw Exception("not supported for domestic stocks")
            is StockSearchActionType.PriceAlert -> throw Exception("not supported for alerts")
        }
    }

    /**
     * Only PRICE_UP and PRICE_DOWN cards are tracked. A card without a code does nothing, and
     * opening the detail view also needs an exchange type. Favorite and PriceAlert taps are
     * ignored here rather than throwing.
     */
    fun onRankingCellClicked(context: Context, cellModel: RankingDetailStockCardModel) {
        when (cellModel.rankingType) {
            StockRankingType.PRICE_UP -> uiFormatter.trackEventWhenReady(TrackingEvent.tapSearchPriceUpRankingCard())
            StockRankingType.PRICE_DOWN -> uiFormatter.trackEventWhenReady(TrackingEvent.tapSearchPriceDownRankingCard())
            else -> Unit
        }
        when (viewModel.actionTypeSubject.requireValue()) {
            is StockSearchActionType.Detail -> {
                val code = cellModel.code ?: return
                val exchange = cellModel.exchangeType ?: return
                // Opening from a ranking card also sets a five-minute initial chart interval,
                // which the history-cell path does not.
                openStockDetailByCode(code, exchange, cellModel.name)
            }
            is StockSearchActionType.TradeStockBuy -> {
                val code = cellModel.code ?: return
                openStockOrder(context, code)
            }
            is StockSearchActionType.TradeMarginOpenBuy -> {
                val code = cellModel.code ?: return
                showMarginOpenBuy(code)
            }
            is StockSearchActionType.TradeMarginOpenSell -> {
                val code = cellModel.code ?: return
                showMarginOpenSell(code)
            }
            else -> Unit
        }
    }

    /**
     * Tracks the tap, then hands the shareholder perks page to the external URL opener instead of
     * the in-app navigator.
     */
    fun onShareholderPerksClicked() {
        uiFormatter.trackEventWhenReady(TrackingEvent.tapSearchShareholdsPerks())
        urlOpenable.openExternalUrl(ExternalUrl.SHAREHOLDER_PERKS_INFO_URL)
    }

    /**
     * Passes the stock's code, exchange and name to the domestic detail screen with no initial
     * interval. Like onSearchCellClicked, it casts the cell and throws for any other cell type.
     */
    fun openStockDetailFromCell(cellModel: BaseSearchTopCell) {
        cellModel as NavSearchTopCellModel
        val param = mapOf(
            "code" to cellModel.stockCode,
            "exchange" to cellModel.exchangeType,
            "name" to cellModel.name
        )
        viewUtils?.navigate("nav/domestic_stock_detail", param)
    }

    fun openStockDetailByCode(code: String, exchange: ExchangeType, name: String?) {
        val param = mapOf(
            "code" to code,
            "exchange" to exchange,
            "name" to name,
            "initialInterval" to IntervalType.MINUTE_5
        )
        viewUtils?.navigate("nav/domestic_stock_detail", param)
    }

    /**
     * Passes the current action type along, so the history list can keep the same tap behaviour.
     */
    fun openBrowsingHistory() {
        viewUtils?.navigate(
            "nav/browsing_history_list",
            mapOf("actionType" to viewModel.actionTypeSubject.requireValue())
        )
    }

    /**
     * Tracks only PRICE_UP and PRICE_DOWN. The action type is then mapped to a display type, with
     * Favorite and PriceAlert falling back to SEARCH.
     */
    fun openRankingDetail(rankingType: StockRankingType) {
        when (rankingType) {
            StockRankingType.PRICE_UP -> uiFormatter.trackEventWhenReady(TrackingEvent.tapShowMorePriceUpRanking())
            StockRankingType.PRICE_DOWN -> uiFormatter.trackEventWhenReady(TrackingEvent.tapShowMorePriceDownRanking())
            else -> Unit
        }
        val displayType = when (viewModel.actionTypeSubject.requireValue()) {
            is StockSearchActionType.Detail -> DisplayType.SEARCH
            is StockSearchActionType.TradeStockBuy -> DisplayType.TRADE
            is StockSearchActionType.TradeMarginOpenBuy -> DisplayType.TRADE_MARGIN_OPEN_BUY
            is StockSearchActionType.TradeMarginOpenSell -> DisplayType.TRADE_MARGIN_OPEN_SELL
            is StockSearchActionType.Favorite -> DisplayType.SEARCH
            is StockSearchActionType.PriceAlert -> DisplayType.SEARCH
        }
        viewUtils?.navigate(
            "nav/ranking_detail",
            mapOf(
                "displayType" to displayType,
                "stockRankingType" to rankingType
            )
        )
    }

    /**
     * Does nothing without a navigator. The buy entry reuses this presenter's loading mixin.
     */
    fun openStockOrder(context: Context, code: String) {
        val viewUtils = this.viewUtils ?: return
        stockOrderRouter.navigateBuyEntry(context, code, null, mixin, viewUtils, false)
    }

    /**
     * Each card takes the first StockInfo with the same code and exchange, then that info's first
     * series whose interval equals intervalType. For example, a card for code A on exchange X gets
     * A/X's series for the current interval. If there is no matching info or series, the card is
     * left unchanged.
     */
    fun attachHistoricalData(
        upOrDownCellModels: List<RankingDetailStockCardModel>,
        stockInfoList: List<StockInfo>
    ) {
        upOrDownCellModels.forEach { cellModel ->
            val relatedInfo = stockInfoList.firstOrNull {
                (cellModel.code == it.code) && (cellModel.exchangeType == it.exchange)
            }
            val historicalData = relatedInfo
                ?.intervalHistoricalData
                ?.firstOrNull {
                    it.intervalType == intervalType
                }
            if (historicalData != null) {
                cellModel.setHistoricalData(historicalData.historicalData)
            }
        }
    }

    /**
     * On clearing, navigates to the simple stock search screen, carrying over the current action
     * type. This requires actionTypeSubject to hold a value.
     */
    override fun onCleared() {
        viewUtils?.navigate(
            "nav/simple_stock_search",
            mapOf("actionType" to viewModel.actionTypeSubject.requireValue())
        )
    }

    /**
     * Blocks the screen while the account check runs. A failed check shows the not-available
     * dialog with regulationDialogId instead of opening the margin buy entry.
     */
    private fun showMarginOpenBuy(code: String) {
        val viewUtils = this.viewUtils ?: return
        mixin.withLoading(blockScreen = true) {
            if (marginOrderActionService.isValidAccountCode(code)) {
                marginOrderRouter.navigateMarginBuyEntry(context, code, null, mixin, viewUtils, false)
            } else {
                showMarginOrderNotAvailableDialog(context, regulationDialogId, code)
            }
        }
    }

    /**
     * Same flow as the buy side, except that eligibility comes from isValidBranchCode.
     */
    private fun showMarginOpenSell(code: String) {
        val viewUtils = this.viewUtils ?: return
        mixin.withLoading(blockScreen = true) {
            if (marginOrderActionService.isValidBranchCode(code)) {
                marginOrderRouter.navigateMarginSellEntry(context, code, null, mixin, viewUtils, false)
            } else {
                showMarginOrderNotAvailableDialog(context, regulationDialogId, code)
            }
        }
    }

    /**
     * Each load has its own key, so the history, the two rankings and the chart data report their
     * loading state separately.
     */
    companion object {
        private const val LOADING_KEY = "NavSearchTopPresenter:loadingKey"
        private const val LOADING_KEY_VALUE_UP = "NavSearchTopPresenter:loadValueUpRankingKey"
        private const val LOADING_KEY_VALUE_DOWN = "NavSearchTopPresenter:loadValueDownRankingKey"
        private const val LOADING_KEY_STOCK_INFO = "CyveTraRankingPresenter:loadStockInfoKey"
    }
}
