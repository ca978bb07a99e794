/*
 * Converts between the nested QuickDetailDTO and the flat QuickDetailPrice model as a Moshi
 * adapter pair: fromJson flattens the quote after parsing, and toJson rebuilds the nesting before
 * writing. Besides the code, fifty-seven quote fields pass through, and forty of them are ten-step
 * numbered series copied one for one. Only gas and gbs change form: they are decoded into
 * QuickQuoteDetailType on read and turned back into their raw values on write.
 */
package jp.ne.alravel.sasanqua.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import jp.ne.alravel.sasanqua.enums.QuickQuoteDetailType
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice

class QuickStockDetailPriceAdapter {
    /**
     * The argument list is positional: the eleven leading fields, then the gap, gav, gbp and gbv
     * series from 1 to 10, then qov, quv, gas, gbs, aav and abv. A swapped line quietly puts a
     * value in the wrong property wherever the types agree.
     */
    @FromJson
    fun fromJson(listPrice: QuickDetailDTO): QuickDetailPrice {
        // gas and gbs go through QuickQuoteDetailType.decode, so their handling of null or
        // unrecognised raw values is whatever decode does.
        return QuickDetailPrice(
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
            listPrice.quote.displayDate,
            listPrice.quote.gap1,
            listPrice.quote.gap2,
            listPrice.quote.gap3,
            listPrice.quote.gap4,
            listPrice.quote.gap5,
            listPrice.quote.gap6,
            listPrice.quote.gap7,
            listPrice.quote.gap8,
            listPrice.quote.gap9,
            listPrice.quote.gap10,
            listPrice.quote.gav1,
            listPrice.quote.gav2,
            listPrice.quote.gav3,
            listPrice.quote.gav4,
            listPrice.quote.gav5,
            listPrice.quote.gav6,
            listPrice.quote.gav7,
            listPrice.quote.gav8,
            listPrice.quote.gav9,
            listPrice.quote.gav10,
            listPrice.quote.gbp1,
            listPrice.quote.gbp2,
            listPrice.quote.gbp3,
            listPrice.quote.gbp4,
            listPrice.quote.gbp5,
            listPrice.quote.gbp6,
            listPrice.quote.gbp7,
            listPrice.quote.gbp8,
            listPrice.quote.gbp9,
            listPrice.quote.gbp10,
            listPrice.quote.gbv1,
            listPrice.quote.gbv2,
            listPrice.quote.gbv3,
            listPrice.quote.gbv4,
            listPrice.quote.gbv5,
            listPrice.quote.gbv6,
            listPrice.quote.gbv7,
            listPrice.quote.gbv8,
            listPrice.quote.gbv9,
            listPrice.quote.gbv10,
            listPrice.quote.qov,
            listPrice.quote.quv,
            QuickQuoteDetailType.decode(listPrice.quote.gas),
            QuickQuoteDetailType.decode(listPrice.quote.gbs),
            listPrice.quote.aav,
            listPrice.quote.abv
        )
    }

    /**
     * Writing mirrors fromJson field for field and in the same order, so the two methods need
     * changing together.
     */
    @ToJson
    fun toJson(price: QuickDetailPrice): QuickDetailDTO {
        // A null gas or gbs is written as null through the safe call. A raw value survives a read
        // followed by a write unchanged only if decode maps it to a type whose rawValue equals it.
        return QuickDetailDTO(
            price.code,
            QuickDetailQuoteDTO(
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
                price.displayDate,
                price.gap1,
                price.gap2,
                price.gap3,
                price.gap4,
                price.gap5,
                price.gap6,
                price.gap7,
                price.gap8,
                price.gap9,
                price.gap10,
                price.gav1,
                price.gav2,
                price.gav3,
                price.gav4,
                price.gav5,
                price.gav6,
                price.gav7,
                price.gav8,
                price.gav9,
                price.gav10,
                price.gbp1,
                price.gbp2,
                price.gbp3,
                price.gbp4,
                price.gbp5,
                price.gbp6,
                price.gbp7,
                price.gbp8,
                price.gbp9,
                price.gbp10,
                price.gbv1,
                price.gbv2,
                price.gbv3,
                price.gbv4,
                price.gbv5,
                price.gbv6,
                price.gbv7,
                price.gbv8,
                price.gbv9,
                price.gbv10,
                price.qov,
                price.quv,
                price.gas?.rawValue,
                price.gbs?.rawValue,
                price.aav,
                price.abv
            )
        )
    }
}
