/*
 * Holds one mutable chart bar: its date, open, high, low and close prices, and optional volume and
 * margin amounts. copyTo moves all of these onto another existing bar.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal
import java.util.Date

/**
 * チャートの 1 Bar データ
 */
class ChartBarData(
    var date: Date,
    var open: BigDecimal,
    var high: BigDecimal,
    var low: BigDecimal,
    var close: BigDecimal,
    var volume: BigDecimal? = null,
    var marginBuy: BigDecimal? = null,
    var marginSell: BigDecimal? = null,
) : Model, Copyable<ChartBarData> {

    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Assigns every property, nullable ones included, so a null volume here clears the target's
     * volume; the Date reference is shared, so mutating it later changes both bars.
     */
    override fun copyTo(model: ChartBarData) {
        model.date = date
        model.open = open
        model.high = high
        model.low = low
        model.close = close
        model.volume = volume
        model.marginBuy = marginBuy
        model.marginSell = marginSell
    }
}
