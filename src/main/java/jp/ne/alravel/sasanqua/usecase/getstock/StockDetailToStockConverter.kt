/*
 * Flattens a StockDetailUiResult into one Stock, taking identity fields from its stock result and
 * price fields from its price result; a missing part leaves its fields null.
 */
package jp.ne.alravel.sasanqua.usecase.getstock

import jp.ne.alravel.sasanqua.models.Stock
import jp.ne.alravel.sasanqua.models.StockDetailUiResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

/**
 * Stateless, so GetStockByCodeUseCase can build a fresh instance each time.
 */
class StockDetailToStockConverter: ResponseTranslator<StockDetailUiResult, Stock> {
    /**
     * [StockDetailUiResult]を[Stock]に変換する。[StockResult]や[StockPriceResult]がnullの場合は、
     * 該当するフィールドもnullとする。
     * @param input 変換元
     * @return 変換結果
     */
    override fun translate(input: StockDetailUiResult): Stock {
        val stock = input.stockResult
        val price = input.stockPriceResult
        // The first six arguments are positional, so their order must match Stock's constructor;
        // the rest are named.
        return Stock(
            stock?.code,
            price?.currentPrice,
            price?.currentPriceTime,
            stock?.exchange,
            stock?.isPriorityMarket,
            stock?.market,
            name = stock?.name,
            priceChange = price?.priceChange,
            priceChangeRatio = price?.priceChangeRatio,
            sector = stock?.sector,
            shortName = stock?.shortName,
            tradingPrice = price?.tradingPrice,
            tradingVolume = price?.tradingVolume
        )
    }
}
