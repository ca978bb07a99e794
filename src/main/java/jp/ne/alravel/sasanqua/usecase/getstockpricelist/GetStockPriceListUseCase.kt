/*
 * Builds a stock list with prices in two phases inside one supervisorScope. First, getStockList
 * starts one async job per requested pair. Each job resolves a missing exchange through
 * stockRepository.fetchStock when the brokerage flag is given, then loads the stock's detail from
 * detailRepository. Second, fetchStockPrices sends the resolved codes and exchanges in a single
 * price request. StockListMapper then turns the pair of results into Stock objects.
 */
package jp.ne.alravel.sasanqua.usecase.getstockpricelist

import jp.ne.alravel.sasanqua.enums.DetailCategoryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.Stock
import jp.ne.alravel.sasanqua.models.StockDetailUiResult
import jp.ne.alravel.sasanqua.models.StockPriceParam
import jp.ne.alravel.sasanqua.models.StockPriceParamStocks
import jp.ne.alravel.sasanqua.models.StockPriceResult
import jp.ne.alravel.sasanqua.models.StockResult
import jp.ne.alravel.sasanqua.repository.DetailRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

open class GetStockPriceListUseCase(override val kodein: Kodein):
        RequestableUseCase<GetStockPriceListRequest, Pair<List<StockResult>, List<StockPriceResult>>, List<Stock>, StockListMapper>,
            KodeinAware
{
    // 必要なRepositoryなど
    private val detailRepository: DetailRepository by instance()
    private val stockRepository: StockRepository by instance()
    override val translator: StockListMapper get() = StockListMapper()
    
    // Execute
    override suspend fun invoke(request: GetStockPriceListRequest):
            Pair<List<StockResult>, List<StockPriceResult>> {
        // Under supervisorScope one failing lookup does not cancel its siblings, but awaiting it
        // still rethrows, so invoke fails as a whole.
        return supervisorScope {
            // 必要な銘柄情報を取得する
            val stockList = getStockList(this, request)
            // 必要な価格情報を取得する
            val stockPriceList = fetchStockPrices(stockList)
            Pair(stockList, stockPriceList)
        }
    }
    // 「銘柄」の取得処理
    private suspend fun getStock(code: String, isBrokerageDesignation: Boolean):
            StockResult {
        // Any failure while fetching the stock becomes an empty StockResult, so getStockList goes
        // on with that result's exchange instead of failing.
        return try {
            stockRepository.fetchStock(code, isBrokerageDesignation)
        } catch (e: Exception) {
            // 戻り値のstockが空欄になるだけなのでこのままreturn
            StockResult()
        }
    }
    // 「銘柄詳細」の取得処理
    private suspend fun getStockDetail(code: String, exchange: ExchangeType?):
            StockDetailUiResult {
        // Without an exchange no detail call is made and an empty detail is returned.
        return if (exchange == null) { 
            StockDetailUiResult()
        } else {
            detailRepository.fetchDetail(
                    code,
                    exchange,
                    listOf(DetailCategoryType.STOCK)
            )
        }
    }
    // 「銘柄」を取得する処理
    private suspend fun getStockList(scope: CoroutineScope, request: GetStockPriceListRequest): 
            List<StockResult> {
        // Every job is started before any is awaited, so the lookups run concurrently while the
        // results keep the request's order.
        val stockList = request.stocks.map {
            scope.async {
                try {
                    // exchangeの取得、未指定なら引数のisBrokerageDesignationを元に取得する
                    val exchangeTmp = if (it.second == null) {
                        // If the flag is also null, exchangeTmp stays null; for example, (code,
                        // null) with no flag never reaches either repository and yields an empty
                        // detail.
                        request.isBrokerageDesignation?.run {
                            getStock(it.first, this).exchange
                        }
                    } else {
                        it.second
                    }
                    // 銘柄詳細の取得
                    getStockDetail(it.first, exchangeTmp).stockResult
                } catch (e: SasanquaException.BusinessException) {
                    // Only this one error code becomes an empty StockResult; other business errors
                    // are rethrown, and other exception types are not caught here.
                    when (e.errorCode) {
                        // このエラーコードの場合は例外を無視して空の銘柄を返す
                        "E-BFF-0052-001" -> 
                            StockResult()
                        else -> throw e
                    }
                }
            }
        }.mapNotNull { it.await() }
        return stockList
    }
    // 「株価」の取得処理
    private suspend fun fetchStockPrices(stockList: List<StockResult>):
            List<StockPriceResult> {
        // Results missing a code or an exchange cannot be priced and are left out of the request.
        val codes = stockList.mapNotNull {
            val code = it.code
            val exchangeType = it.exchange
            if (code == null || exchangeType == null) {
                null
            } else {
                StockPriceParamStocks(code, exchangeType)
            }
        }
        // An empty list skips the repository call entirely.
        return if (codes.isEmpty()) listOf()
        else {
            stockRepository.fetchStockPrices(StockPriceParam(codes))
        }
    }

    /** The stock list, under the name the article screen calls it by. */
    suspend fun handleRequest(request: GetStockPriceListRequest): List<Stock> = execute(request)
}
