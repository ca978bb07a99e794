/*
 * Supplies the indicator types offered for the chart, reading the current interval and detail view
 * type from the view model on each call. All twenty types are offered, except that VOLUME is
 * dropped for 1-, 5- and 15-minute intervals unless the view type is SP_500. The result is a copy
 * made by toList, so callers never share the working list.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import jp.ne.alravel.sasanqua.enums.ChartDetailViewType
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.enums.IntervalType
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.requireValue

class IndicatorListProvider(private val viewModel: PharosChartViewModel) : ChartIndicatorProvider {

    override fun getIndicatorTypes(): List<IndicatorType> {
        val indicators = mutableListOf(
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
            IndicatorType.RCI,
        )
        val volumeIndicator = IndicatorType.VOLUME
        // A null interval matches none of the checks below, so VOLUME is kept.
        val intervalType = viewModel.intervalTypeSubject.currentOptionalValue()
        if (intervalType == IntervalType.MINUTE_1 ||
            intervalType == IntervalType.MINUTE_5 ||
            intervalType == IntervalType.MINUTE_15
        ) {
            // Example: MINUTE_5 with STOCK removes VOLUME, while MINUTE_5 with SP_500 keeps it.
            if (viewModel.chartDetailViewTypeSubject.requireValue() != ChartDetailViewType.SP_500) {
                indicators.remove(volumeIndicator)
            }
        }
        return indicators.toList()
    }
}
