/*
 * Holds a period label with its high and low prices as text; copyTo overwrites all three on a
 * target instance.
 */
package jp.ne.alravel.sasanqua.models

class QuarterlyJournalYearlyStockPriceInfo(
    var period: String? = null,
    var highPrice: String? = null,
    var lowPrice: String? = null
) : Model, Copyable<QuarterlyJournalYearlyStockPriceInfo> {

    override fun copyTo(model: QuarterlyJournalYearlyStockPriceInfo) {
        model.period = period
        model.highPrice = highPrice
        model.lowPrice = lowPrice
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
