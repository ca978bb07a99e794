/*
 * Builds, for each indicator type, the ordered list of parameters a settings screen shows. Each
 * entry gets its label from a string resource through the given Context, and carries string keys
 * for an on/off toggle, a numeric setting, or both. paramsFor is the dispatch point: six types get
 * lists and every other listed constant throws. Each call creates new TechnicalParameter objects,
 * so each returned list owns fresh toggle states and selection view models that are not shared
 * between calls.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.IndicatorType

internal object TechnicalParameterFactory {
    /**
     * Returns lists for MA, RSI, SLOW_STOCHASTICS, BOLLINGER, ICHIMOKU and MACD. Because the when
     * is the value of an expression-bodied function, the compiler requires every IndicatorType
     * constant to be covered, so a newly added constant must be placed in a branch here before the
     * code builds.
     */
    fun paramsFor(context: Context, indicatorType: IndicatorType) = when (indicatorType) {
        IndicatorType.MA -> maParams(context)
        IndicatorType.RSI -> rsiParams(context)
        IndicatorType.SLOW_STOCHASTICS -> slowStochasticsParams(context)
        IndicatorType.BOLLINGER -> bollingerParams(context)
        IndicatorType.ICHIMOKU -> ichimokuParams(context)
        IndicatorType.MACD -> macdParams(context)
        // Passing any of these types throws IllegalStateException at runtime. Only the six types
        // handled above are safe inputs, and those are exactly the types the setting screen shows
        // rows for.
        IndicatorType.NON_MAIN, IndicatorType.NON_SUB, IndicatorType.UNDEFINED,
        IndicatorType.PARABOLIC, IndicatorType.ENVELOPE, IndicatorType.VWAP,
        IndicatorType.EMA, IndicatorType.MMA, IndicatorType.VAP,
        IndicatorType.DMI, IndicatorType.PSYCHOLOGICAL,
        IndicatorType.HV, IndicatorType.VOLATILITY,
        IndicatorType.VOLUME, IndicatorType.MARGIN_BALANCE,
        IndicatorType.MADR, IndicatorType.DIFF,
        IndicatorType.RCI -> throw IllegalStateException("Not implemented")
    }

    /**
     * Three entries, each with both a toggle and a length. For example, collectKeys over this list
     * yields six keys in the order MA1_ENABLED, MA1_LENGTH, MA2_ENABLED, MA2_LENGTH, MA3_ENABLED,
     * MA3_LENGTH.
     */
    fun maParams(context: Context): List<TechnicalParameter> {
        return listOf(
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_ma_ma1),
                toggleKey = "MA1_ENABLED",
                numberKey = "MA1_LENGTH"),
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_ma_ma2),
                toggleKey = "MA2_ENABLED",
                numberKey = "MA2_LENGTH"),
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_ma_ma3),
                toggleKey = "MA3_ENABLED",
                numberKey = "MA3_LENGTH")
        )
    }

    /**
     * A single number-only entry: its toggle is null, so keysOf returns just RSI1_LENGTH.
     */
    fun rsiParams(context: Context): List<TechnicalParameter> {
        return listOf(
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_rsi_length),
                toggleKey = null,
                numberKey = "RSI1_LENGTH")
        )
    }

    /**
     * Private, unlike the other builders, so it is reached only through paramsFor; all three
     * entries are number-only.
     */
    private fun slowStochasticsParams(context: Context): List<TechnicalParameter> {
        return listOf(
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_slow_stochastics_fast_pk_length),
                toggleKey = null,
                numberKey = "SLOW_STOCHASTICS_HL_LENGTH"),
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_slow_stochastics_fast_pd_length),
                toggleKey = null,
                numberKey = "SLOW_STOCHASTICS_D_LENGTH"),
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_slow_stochastics_slow_pd_length),
                toggleKey = null,
                numberKey = "SLOW_STOCHASTICS_SLOW_D_LENGTH")
        )
    }

    /**
     * Mixes shapes: the first entry is number-only, while the other four are toggle-only with a
     * null NumberSetting. Anything rendering these rows has to handle either field being null.
     */
    fun bollingerParams(context: Context): List<TechnicalParameter> {
        return listOf(
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_bollinger_bollinger_length),
                toggleKey = null,
                numberKey = "BOLLINGER_LENGTH"),
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_bollinger_ma),
                toggleKey = "BOLLINGER_SMA_ENABLED",
                numberKey = null),
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_bollinger_std_dev1),
                toggleKey = "BOLLINGER_BAND1_ENABLED",
                numberKey = null),
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_bollinger_std_dev2),
                toggleKey = "BOLLINGER_BAND2_ENABLED",
                numberKey = null),
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_bollinger_std_dev3),
                toggleKey = "BOLLINGER_BAND3_ENABLED",
                numberKey = null)
        )
    }

    /**
     * Three number-only entries, ordered to match the short, middle and long label resources.
     */
    fun ichimokuParams(context: Context): List<TechnicalParameter> {
        return listOf(
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_ichimoku_short_length),
                toggleKey = null,
                numberKey = "ICHIMOKU_TENKAN_LENGTH"),
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_ichimoku_middle_length),
                toggleKey = null,
                numberKey = "ICHIMOKU_KIJUN_LENGTH"),
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_ichimoku_long_length),
                toggleKey = null,
                numberKey = "ICHIMOKU_SENKOU_SPAN2_LENGTH")
        )
    }

    /**
     * Three number-only entries, ordered short, long, then signal to match the label resources.
     */
    fun macdParams(context: Context): List<TechnicalParameter> {
        return listOf(
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_macd_short_ema_length),
                toggleKey = null,
                numberKey = "MACD_SHORT_EMA_LENGTH"),
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_macd_long_ema_length),
                toggleKey = null,
                numberKey = "MACD_LONG_EMA_LENGTH"),
            TechnicalParameter(name = context.getString(R.string.chart_detail_setting_technical_setting_parameter_macd_signal_ema_length),
                toggleKey = null,
                numberKey = "MACD_SIGNAL_EMA_LENGTH")
        )
    }
}
