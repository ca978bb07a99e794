/*
 * Converts between the nested QuickIndexDTO, a code plus a quote object, and the flat
 * QuickMarketIndexPrice model as a Moshi adapter pair: fromJson runs after the DTO is parsed, and
 * toJson runs before it is written. Both directions copy the same eleven quote fields, so a field
 * added to one side also needs adding to the other.
 */
package jp.ne.alravel.sasanqua.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import jp.ne.alravel.sasanqua.models.quick.QuickMarketIndexPrice

class QuickMarketIndexPriceAdapter {
    @FromJson
    fun fromJson(indexPrice: QuickIndexDTO): QuickMarketIndexPrice {
        // Arguments are positional, so their order must follow the constructor's parameter order.
        return QuickMarketIndexPrice(
            indexPrice.code,
            indexPrice.quote.lastPrice,
            indexPrice.quote.lastPriceTime,
            indexPrice.quote.changeRatio,
            indexPrice.quote.change,
            indexPrice.quote.displayDate,
            indexPrice.quote.volume,
            indexPrice.quote.tradeAmount,
            indexPrice.quote.yield,
            indexPrice.quote.yieldTime,
            indexPrice.quote.changeYield,
            indexPrice.quote.tradingDay
        )
    }

    @ToJson
    fun toJson(price: QuickMarketIndexPrice): QuickIndexDTO {
        return QuickIndexDTO(
            price.code,
            QuickIndexQuoteDTO(
                price.lastPrice,
                price.lastPriceTime,
                price.changeRatio,
                price.change,
                price.displayDate,
                price.volume,
                price.tradeAmount,
                price.yield,
                price.yieldTime,
                price.changeYield,
                price.tradingDay
            )
        )
    }
}
