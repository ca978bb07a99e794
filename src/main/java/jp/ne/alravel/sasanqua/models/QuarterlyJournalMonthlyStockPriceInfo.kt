/*
 * Holds one period's high, low and trading volume as nullable properties; prices stay text while
 * volume is a BigDecimal.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal

class QuarterlyJournalMonthlyStockPriceInfo(
        /** 期間 */
    var period: String? = null,

        /** 高値 */
    var highPrice: String? = null,

        /** 安値 */
    var lowPrice: String? = null,

        /** 売買高 */
    var volume: BigDecimal? = null
) : Model, Copyable<QuarterlyJournalMonthlyStockPriceInfo> {

    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Overwrites all four properties on model, nulls included, sharing the same BigDecimal
     * reference.
     */
    override fun copyTo(model: QuarterlyJournalMonthlyStockPriceInfo) {
        model.period = period
        model.highPrice = highPrice
        model.lowPrice = lowPrice
        model.volume = volume
    }
}
