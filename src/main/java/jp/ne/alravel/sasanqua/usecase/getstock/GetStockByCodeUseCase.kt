/*
 * Resolves a stock code to its detail result in two repository calls: the stock lookup supplies
 * the exchange, and the detail lookup then needs both the code and that exchange. Both
 * repositories come from the injected Kodein container, and the translator turns the detail result
 * into a Stock.
 */
package jp.ne.alravel.sasanqua.usecase.getstock

import jp.ne.alravel.sasanqua.enums.DetailCategoryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.Stock
import jp.ne.alravel.sasanqua.models.StockDetailUiResult
import jp.ne.alravel.sasanqua.models.StockResult
import jp.ne.alravel.sasanqua.repository.DetailRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * 銘柄コードに対応する銘柄詳細を取得するためのユースケース。
 */
open class GetStockByCodeUseCase(
    override val kodein: Kodein
): RequestableUseCase<Pair<String, Boolean>, StockDetailUiResult, Stock, StockDetailToStockConverter>, KodeinAware {
    /**
     * Resolved lazily from kodein on first access, so the container must bind this repository by
     * the time invoke runs.
     */
    private val detailRepository: DetailRepository by instance()
    private val stockRepository: StockRepository by instance()

    /**
     * 銘柄詳細の取得処理。
     *
     * @param request 取得条件。First:銘柄コード,Second:isBrokerageDesignation
     *
     * @return 取得結果
     */
    override suspend operator fun invoke(request: Pair<String, Boolean>): StockDetailUiResult {
        // Only the exchange is taken from the stock lookup; the second pair element reaches the
        // stock lookup as isBrokerageDesignation and is not passed to the detail request.
        val exchange = fetchStock(request.first, request.second).exchange
        return fetchStockDetail(request.first, exchange)
    }

    private suspend fun fetchStockDetail(code: String, exchange: ExchangeType?): StockDetailUiResult {
        // With a null exchange the detail repository is never called and an empty
        // StockDetailUiResult() is returned instead.
        return exchange?.let {
            detailRepository.fetchDetail(
                code,
                exchange,
                listOf(DetailCategoryType.STOCK, DetailCategoryType.STOCKPRICE)
            )
        } ?: StockDetailUiResult()
    }

    private suspend fun fetchStock(code: String, isBrokerageDesignation: Boolean): StockResult {
        return stockRepository.fetchStock(code, isBrokerageDesignation)
    }

    /**
     * A new converter is created on every access, which costs little because it holds no state.
     */
    override val translator: StockDetailToStockConverter get() {
        return StockDetailToStockConverter()
    }
}
