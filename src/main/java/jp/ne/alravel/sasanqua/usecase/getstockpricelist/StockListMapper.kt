/*
 * Joins each stock result with its price by matching both code and exchange, giving one Stock per
 * result in input order. Results without a code or an exchange are dropped.
 */
package jp.ne.alravel.sasanqua.usecase.getstockpricelist

import jp.ne.alravel.sasanqua.models.Stock
import jp.ne.alravel.sasanqua.models.StockPriceResult
import jp.ne.alravel.sasanqua.models.StockResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class StockListMapper :
        ResponseTranslator<Pair<List<StockResult>, List<StockPriceResult>>, List<Stock>> {
    override fun translate(input: Pair<List<StockResult>, List<StockPriceResult>>): List<Stock> {
        return input.first.mapNotNull {
            it.code?.let { code ->
                it.exchange?.let { exchange ->
                    val stockPrice = input.second.find { stockPriceType ->
                        code == stockPriceType.code && exchange == stockPriceType.exchange
                    }
                    // Descriptive fields come from the stock result, and the price and volume
                    // fields come from the matched price.
                    Stock(
                            code = code,
                            currentPrice = stockPrice?.currentPrice,
                            currentPriceTime = stockPrice?.currentPriceTime,
                            exchange = exchange,
                            isPriorityMarket = it.isPriorityMarket,
                            market = it.market,
                            name = it.name,
                            priceChange = stockPrice?.priceChange,
                            priceChangeRatio = stockPrice?.priceChangeRatio,
                            sector = it.sector,
                            shortName = it.shortName,
                            tradingPrice = stockPrice?.tradingPrice,
                            tradingVolume = stockPrice?.tradingVolume
                    )
                }
            }
        }
    }
}
