/*
 * Holds yearMonth, high and low price strings and a BigDecimal volumePerUnit as mutable fields,
 * which copyTo writes onto another instance in place.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal

class PastStockPriceForREIT(
        var yearMonth: String? = null,
        var highPrice: String? = null,
        var lowPrice: String? = null,
        var volumePerUnit: BigDecimal? = null
) : Model, Copyable<PastStockPriceForREIT> {
    /**
     * Null values are copied too, so the target's fields are overwritten rather than merged.
     */
    override fun copyTo(model: PastStockPriceForREIT) {
        model.yearMonth = yearMonth
        model.highPrice = highPrice
        model.lowPrice = lowPrice
        model.volumePerUnit = volumePerUnit
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
