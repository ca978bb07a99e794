/*
 * Supplies a fixed list of twenty indicator types to callers of ChartIndicatorProvider.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import jp.ne.alravel.sasanqua.enums.IndicatorType

class DefaultIndicatorProvider : ChartIndicatorProvider {
    /**
     * Built once per provider instance, so each call sees the same list in this order.
     */
    private val indicatorTypes = listOf(
        IndicatorType.MA,
        IndicatorType.BOLLINGER,
        IndicatorType.RSI,
        IndicatorType.MACD,
        IndicatorType.SLOW_STOCHASTICS,
        IndicatorType.DMI,
        IndicatorType.ICHIMOKU,
        IndicatorType.VOLUME,
        IndicatorType.PSYCHOLOGICAL,
        IndicatorType.HV,
        IndicatorType.ENVELOPE,
        IndicatorType.MARGIN_BALANCE,
        IndicatorType.EMA,
        IndicatorType.VWAP,
        IndicatorType.VOLATILITY,
        IndicatorType.VAP,
        IndicatorType.PARABOLIC,
        IndicatorType.MADR,
        IndicatorType.MMA,
        IndicatorType.RCI
    )

    /**
     * Hands back the stored list itself, not a copy; its read-only List type keeps callers from
     * changing it through this reference.
     */
    override fun getIndicatorTypes(): List<IndicatorType> {
        return indicatorTypes
    }
}
