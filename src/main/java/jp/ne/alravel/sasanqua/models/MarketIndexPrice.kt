/*
 * Carries one price snapshot for the index with this code, each figure and date left null until
 * known. copyTo refreshes an existing snapshot in place and primaryKey keys it by code.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal
import java.util.Date

data class MarketIndexPrice(
    var code: String,
    var high: BigDecimal? = null,
    var low: BigDecimal? = null,
    var open: BigDecimal? = null,
    var last: BigDecimal? = null,
    var lastTime: Date? = null,
    var status: String? = null,
    var changeRatio: BigDecimal? = null,
    var change: BigDecimal? = null,
    var yearHigh: BigDecimal? = null,
    var yearHighDate: Date? = null,
    var yearLow: BigDecimal? = null,
    var yearLowDate: Date? = null,
    var hasTimeOnLastTime: Boolean? = null
) : Model, Copyable<MarketIndexPrice> {
    /**
     * Copies all fourteen properties by reference; the Date fields are mutable objects, so the
     * target then shares them with this instance.
     */
    override fun copyTo(model: MarketIndexPrice) {
        with(model) {

            code = this@MarketIndexPrice.code
            high = this@MarketIndexPrice.high
            low = this@MarketIndexPrice.low
            open = this@MarketIndexPrice.open
            last = this@MarketIndexPrice.last
            lastTime = this@MarketIndexPrice.lastTime
            status = this@MarketIndexPrice.status
            changeRatio = this@MarketIndexPrice.changeRatio
            change = this@MarketIndexPrice.change
            yearHigh = this@MarketIndexPrice.yearHigh
            yearHighDate = this@MarketIndexPrice.yearHighDate
            yearLow = this@MarketIndexPrice.yearLow
            yearLowDate = this@MarketIndexPrice.yearLowDate
            hasTimeOnLastTime = this@MarketIndexPrice.hasTimeOnLastTime
        }
    }

    /**
     * Keyed by code alone, as in MarketIndex, so successive snapshots of one index share a key.
     */
    override val primaryKey: Any
        get() = code

    companion object {

        private val serialVersionUID = 1L
    }
}
