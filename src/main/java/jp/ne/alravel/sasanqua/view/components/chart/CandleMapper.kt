/*
 * Converts a ChartBarData bar into an IndicatorSnapshot candle, copying the date and the open,
 * high, low and close as doubles; toCandle is the only public entry and delegates through
 * buildCandleFromBar.
 */
@file:JvmName("CandleMapper")

package jp.ne.alravel.sasanqua.view.components.chart

import indicator.snapshot.IndicatorSnapshot
import java.util.Date
import jp.ne.alravel.sasanqua.models.ChartBarData

private fun buildCandle(date: Date, bar: ChartBarData): IndicatorSnapshot {
    // Absent volume and margin figures are stored as 0.0.
    val candle = IndicatorSnapshot(
        date,
        bar.open.toDouble(),
        bar.high.toDouble(),
        bar.low.toDouble(),
        bar.close.toDouble(),
        bar.volume?.toDouble() ?: 0.0
    )
    candle.marginBalance = bar.marginBuy?.toDouble() ?: 0.0
    candle.marginBalanceLong = bar.marginSell?.toDouble() ?: 0.0
    return candle
}

private fun buildCandleFromBar(bar: ChartBarData): IndicatorSnapshot {
    return buildCandle(bar.date, bar)
}

fun toCandle(data: ChartBarData): IndicatorSnapshot {
    return buildCandleFromBar(data)
}
