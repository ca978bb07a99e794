/*
 * Holds nullable, mutable year-month, high-price and low-price strings; copyTo overwrites another
 * instance's three fields with this one's values.
 */
package jp.ne.alravel.sasanqua.models

class StockPriceForREIT(
    var yearMonth: String? = null,
    var highPrice: String? = null,
    var lowPrice: String? = null
    ) : Model, Copyable<StockPriceForREIT> {

    override fun copyTo(model: StockPriceForREIT) {
        model.yearMonth = yearMonth
        model.highPrice = highPrice
        model.lowPrice = lowPrice
    }

    companion object {
        private val serialVersionUID = 1L
    }
}
