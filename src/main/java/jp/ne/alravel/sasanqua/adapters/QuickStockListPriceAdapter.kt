/*
 * Converts between the nested QuickListDTO and the flat QuickListPrice model for Moshi: fromJson
 * copies the code and eleven quote fields out of the QuickListQuoteDTO, and toJson packs them back
 * in, with no field changed on the way.
 */
package jp.ne.alravel.sasanqua.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import jp.ne.alravel.sasanqua.models.quick.QuickListPrice

class QuickStockListPriceAdapter {
    @FromJson
    fun fromJson(listPrice: QuickListDTO): QuickListPrice {
        // Arguments are positional, so this order has to match the model constructor and the
        // QuickListQuoteDTO property order mirrored in toJson.
        return QuickListPrice(
            listPrice.code,
            listPrice.quote.lastPrice,
            listPrice.quote.lastPriceTime,
            listPrice.quote.changeRatio,
            listPrice.quote.change,
            listPrice.quote.exchangeName,
            listPrice.quote.shortName,
            listPrice.quote.name,
            listPrice.quote.lastClosePrice,
            listPrice.quote.lastCloseDisplayDate,
            listPrice.quote.basePrice,
            listPrice.quote.displayDate
        )
    }

    @ToJson
    fun toJson(price: QuickListPrice): QuickListDTO {
        return QuickListDTO(
            price.code,
            QuickListQuoteDTO(
                price.lastPrice,
                price.lastPriceTime,
                price.changeRatio,
                price.change,
                price.exchangeName,
                price.shortName,
                price.name,
                price.lastClosePrice,
                price.lastCloseDisplayDate,
                price.basePrice,
                price.displayDate
            )
        )
    }
}
