/*
 * Translates the app's chart enums into the charting library's settings and back: chart type
 * becomes a bar presentation, interval becomes the dataset interval, and the app's indicators
 * become the library's indicators. The apply functions write these mapped values into a
 * ChartSetting or an OhlcDataset. Both interval writers use the one private mapping, so a setting
 * and its dataset given the same IntervalType get the same interval. Every when here is an
 * exhaustive expression over an enum, so adding an enum constant stops compilation until it is
 * mapped here.
 */
package jp.ne.alravel.sasanqua.extensions

import jp.co.alravel.pharos.enums.BarPresentationType
import jp.co.alravel.pharos.enums.IndicatorType
import jp.co.alravel.pharos.models.ChartSetting
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.enums.IndicatorType as SasanquaIndicatorType
import simplex.macaron.chart.data.AbstractTimeDataset
import simplex.macaron.chart.data.OhlcDataset

fun ChartType.toBarPresentationType() = when (this) {
    ChartType.CANDLE -> BarPresentationType.CANDLE
    ChartType.LINE -> BarPresentationType.LINE
}

/**
 * True only for the three minute intervals; DAY, WEEK and MONTH give false.
 */
fun IntervalType.isMinuteInterval() = when (this) {
    IntervalType.MINUTE_1 -> true
    IntervalType.MINUTE_5 -> true
    IntervalType.MINUTE_15 -> true
    IntervalType.DAY -> false
    IntervalType.WEEK -> false
    IntervalType.MONTH -> false
}

/**
 * This is the inverse of Converter.toIntervalType for these six values: for example, MINUTE_5
 * gives FIVE_MINUTES, and FIVE_MINUTES maps back to MINUTE_5.
 */
private fun IntervalType.toTimeDatasetInterval() = when (this) {
    IntervalType.MINUTE_1 -> AbstractTimeDataset.Interval.MINUTE
    IntervalType.MINUTE_5 -> AbstractTimeDataset.Interval.FIVE_MINUTES
    IntervalType.MINUTE_15 -> AbstractTimeDataset.Interval.FIFTEEN_MINUTES
    IntervalType.DAY -> AbstractTimeDataset.Interval.DAY
    IntervalType.WEEK -> AbstractTimeDataset.Interval.WEEK
    IntervalType.MONTH -> AbstractTimeDataset.Interval.MONTH
}

/**
 * NON_MAIN, NON_SUB and UNDEFINED all become NONE, so the mapping cannot be reversed for them; HV
 * and RCI map to the library's HV2 and RCI2.
 */
fun SasanquaIndicatorType.toIndicatorType() = when (this) {
    SasanquaIndicatorType.MA -> IndicatorType.SMA
    SasanquaIndicatorType.ICHIMOKU -> IndicatorType.ICHIMOKU
    SasanquaIndicatorType.ENVELOPE -> IndicatorType.ENVELOPE
    SasanquaIndicatorType.BOLLINGER -> IndicatorType.BOLLINGER_BANDS
    SasanquaIndicatorType.EMA -> IndicatorType.EMA
    SasanquaIndicatorType.VAP -> IndicatorType.VAP
    SasanquaIndicatorType.VWAP -> IndicatorType.VWAP
    SasanquaIndicatorType.PARABOLIC -> IndicatorType.PARABOLIC
    SasanquaIndicatorType.MMA -> IndicatorType.MMA
    SasanquaIndicatorType.NON_MAIN -> IndicatorType.NONE
    SasanquaIndicatorType.DMI -> IndicatorType.DMI
    SasanquaIndicatorType.MACD -> IndicatorType.MACD
    SasanquaIndicatorType.RSI -> IndicatorType.RSI
    SasanquaIndicatorType.SLOW_STOCHASTICS -> IndicatorType.STOCHASTICS
    SasanquaIndicatorType.PSYCHOLOGICAL -> IndicatorType.PSYCHOLOGICAL_LINE
    SasanquaIndicatorType.HV -> IndicatorType.HV2
    SasanquaIndicatorType.VOLATILITY -> IndicatorType.VOLATILITY
    SasanquaIndicatorType.VOLUME -> IndicatorType.VOLUME
    SasanquaIndicatorType.MARGIN_BALANCE -> IndicatorType.MARGIN_BALANCE
    SasanquaIndicatorType.MADR -> IndicatorType.MADR
    SasanquaIndicatorType.DIFF -> IndicatorType.DIFF
    SasanquaIndicatorType.RCI -> IndicatorType.RCI2
    SasanquaIndicatorType.NON_SUB -> IndicatorType.NONE
    SasanquaIndicatorType.UNDEFINED -> IndicatorType.NONE
}

fun OhlcDataset.applyIntervalToDataset(intervalType: IntervalType) {
    setInterval(intervalType.toTimeDatasetInterval())
}

fun ChartSetting.applyChartType(chartType: ChartType) {
    barPresentationType = chartType.toBarPresentationType()
}

fun ChartSetting.applyIntervalType(intervalType: IntervalType) {
    barType = intervalType.toTimeDatasetInterval()
}

/**
 * Throws IllegalStateException through error() for TICK, THIRTY_MINUTES, HOUR, FOUR_HOUR and
 * EIGHT_HOUR, which have no IntervalType, so only the six intervals that toTimeDatasetInterval
 * produces convert back.
 */
fun IntervalType.Converter.toIntervalType(intervalType: AbstractTimeDataset.Interval) = when (intervalType) {
    AbstractTimeDataset.Interval.TICK -> error("Unexpected PharosIntervalType")
    AbstractTimeDataset.Interval.MINUTE -> IntervalType.MINUTE_1
    AbstractTimeDataset.Interval.THIRTY_MINUTES -> error("Unexpected PharosIntervalType")
    AbstractTimeDataset.Interval.HOUR -> error("Unexpected PharosIntervalType")
    AbstractTimeDataset.Interval.FIVE_MINUTES -> IntervalType.MINUTE_5
    AbstractTimeDataset.Interval.FIFTEEN_MINUTES -> IntervalType.MINUTE_15
    AbstractTimeDataset.Interval.FOUR_HOUR -> error("Unexpected PharosIntervalType")
    AbstractTimeDataset.Interval.EIGHT_HOUR -> error("Unexpected PharosIntervalType")
    AbstractTimeDataset.Interval.DAY -> IntervalType.DAY
    AbstractTimeDataset.Interval.WEEK -> IntervalType.WEEK
    AbstractTimeDataset.Interval.MONTH -> IntervalType.MONTH
}
