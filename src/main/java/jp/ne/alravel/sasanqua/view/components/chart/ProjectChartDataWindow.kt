/*
 * Customizes the chart data window, which shows indicator values taken from an IndicatorSnapshot.
 * Row creation and value filling are separate overrides. addSubIndicatorRows builds labelled rows
 * for a sub-indicator, and the two set…Values methods write a snapshot's numbers into rows by
 * string key. Each override handles a few indicator types itself and hands every other type to
 * ChartDataWindow. Adding a case here therefore replaces the inherited layout or formatting for
 * that type only.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import indicator.snapshot.IndicatorSnapshot
import jp.ne.alravel.sasanqua.R
import jp.co.alravel.pharos.enums.IndicatorType
import jp.co.alravel.pharos.`object`.ChartDataWindow
import jp.ne.alravel.sasanqua.enums.ChartDetailViewType
import simplex.macaron.chart.data.AbstractTimeDataset

class ProjectChartDataWindow(context: Context, attrs: AttributeSet?) : ChartDataWindow(context, attrs) {

    /**
     * Expression body: each branch only adds views to parentView, and any type not listed falls
     * through to the inherited rows.
     */
    override fun addSubIndicatorRows(indicatorType: IndicatorType, parentView: LinearLayout) =
        when (indicatorType) {
            IndicatorType.VOLUME -> {
                // This is null when the context is not a DetailChartContext. Null then differs
                // from STOCK, so only the bar type decides the branch.
                val detailChartContext = chartContext as? DetailChartContext
                val list = listOf(
                    AbstractTimeDataset.Interval.MINUTE,
                    AbstractTimeDataset.Interval.FIVE_MINUTES,
                    AbstractTimeDataset.Interval.FIFTEEN_MINUTES
                )
                // Minute, five-minute and fifteen-minute bars outside the STOCK view get a single
                // daytime-volume row; for example, FIVE_MINUTES bars in a non-STOCK view. The
                // STOCK view, or any other bar type such as daily, keeps the inherited volume
                // rows.
                if (detailChartContext?.detailViewType != ChartDetailViewType.STOCK && list.contains(chartContext.setting.barType)) {
                    parentView.addView(createDataRow("IND_NAME_VOL", context.getString(R.string.index_chart_detail_label_volume_daytime), false))
                } else {
                    super.addSubIndicatorRows(indicatorType, parentView)
                }
            }
            // Replaces the inherited layout with three stochastics rows in this order; only the
            // first passes true as the second argument.
            IndicatorType.STOCHASTICS -> {
                parentView.addView(createResourceRow("SLOW_STOCHASTICS_K_LINE_NAME", true))
                parentView.addView(createResourceRow("SLOW_STOCHASTICS_SLOWPD_LINE_NAME", false))
                parentView.addView(createResourceRow("SLOW_STOCHASTICS_PD_LINE_NAME", false))
            }
            else -> super.addSubIndicatorRows(indicatorType, parentView)
        }

    override fun setMainIndicatorValues(indicatorType: IndicatorType, bar: IndicatorSnapshot) {
        // All main indicators use the decimal count from the chart setting, read once per call.
        val digit = chartContext.setting.displayDigit
        when (indicatorType) {
            IndicatorType.SMA -> {
                setValueText("MA1_LINE_NAME", bar.sma, digit)
                setValueText("MA2_LINE_NAME", bar.smaShort, digit)
                setValueText("MA3_LINE_NAME", bar.smaLong, digit)
            }
            IndicatorType.MMA -> {
                setValueText("MMA_SHORT_LINE_NAME", bar.aroonDown, digit)
                setValueText("MMA_LONG_LINE_NAME", bar.vortex, digit)
            }
            IndicatorType.BOLLINGER_BANDS -> {
                setValueText("BOLLINGER_UPPER_BAND3_LINE_NAME", bar.bollingerBandwidth, digit)
                setValueText("BOLLINGER_UPPER_BAND2_LINE_NAME", bar.bollingerWidth, digit)
                setValueText("BOLLINGER_UPPER_BAND_LINE_NAME", bar.bollingerUpper, digit)
                setValueText("BOLLINGER_MA_LINE_NAME", bar.bollingerMiddle, digit)
                setValueText("BOLLINGER_LOWER_BAND_LINE_NAME", bar.bollingerLower, digit)
                setValueText("BOLLINGER_LOWER_BAND2_LINE_NAME", bar.bollingerPercentB, digit)
                setValueText("BOLLINGER_LOWER_BAND3_LINE_NAME", bar.bollingerSignal, digit)
            }
            IndicatorType.ICHIMOKU -> {
                setValueText("ICHIMOKU_CONVERSION_LINE_NAME", bar.tenkanSen, digit)
                setValueText("ICHIMOKU_BASE_LINE_NAME", bar.kijunSen, digit)
                setValueText("ICHIMOKU_SLOW_SPAN_LINE_NAME", bar.chikouSpan, digit)
                setValueText("ICHIMOKU_EARLY_SPAN1_LINE_NAME", bar.senkouSpanA, digit)
                setValueText("ICHIMOKU_EARLY_SPAN2_LINE_NAME", bar.senkouSpanB, digit)
            }
            IndicatorType.EMA -> {
                setValueText("EMA1_LINE_NAME", bar.cci, digit)
                setValueText("EMA2_LINE_NAME", bar.williamsR, digit)
                setValueText("EMA3_LINE_NAME", bar.momentum, digit)
            }
            IndicatorType.VWAP -> setValueText("VWAP_LINE_NAME", bar.vwap, digit)
            IndicatorType.PARABOLIC -> setValueText("PARABOLIC_SAR_NAME", bar.parabolicSar, digit)
            else -> super.setMainIndicatorValues(indicatorType, bar)
        }
    }

    override fun setSubIndicatorValues(indicatorType: IndicatorType, bar: IndicatorSnapshot) {
        // Most sub-indicator values use fixed precision rather than the display digit: RSI and RCI
        // use three decimals, while MADR and volatility use two. Only MACD follows the chart
        // setting.
        when (indicatorType) {
            IndicatorType.RSI -> {
                setValueText("RSI_RSI1_LINE_NAME", bar.rsi, 3)
                setValueText("RSI_RSI2_LINE_NAME", bar.rsiUpper, 3)
                setValueText("RSI_RSI3_LINE_NAME", bar.rsiLower, 3)
            }
            IndicatorType.MACD -> {
                // The display digit is read inside this branch because only MACD uses it.
                val digit = chartContext.setting.displayDigit
                setValueText("MACD_MACD_LINE_NAME", bar.macd, digit)
                setValueText("MACD_SIGNAL_LINE_NAME", bar.macdSignal, digit)
                setValueText("MACD_OSCI_LINE_NAME", bar.macdHistogram, digit)
            }
            IndicatorType.MADR -> {
                setValueText("MADR1_LENGTH_NAME", bar.keltnerUpper, 2)
                setValueText("MADR2_LENGTH_NAME", bar.keltnerLower, 2)
                setValueText("MADR3_LENGTH_NAME", bar.donchianUpper, 2)
            }
            IndicatorType.RCI -> {
                setValueText("RCI1_LINE_NAME", bar.mfi, 3)
                setValueText("RCI2_LINE_NAME", bar.trix, 3)
                setValueText("RCI3_LINE_NAME", bar.kdj, 3)
            }
            IndicatorType.VOLATILITY -> setValueText("VOLATILITY_LENGTH_NAME", bar.donchianLower, 2)
            else -> super.setSubIndicatorValues(indicatorType, bar)
        }
    }

}
