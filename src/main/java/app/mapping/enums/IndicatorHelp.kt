/*
 * Links chart indicators to their help material: a tracking event and an external help URL for
 * each indicator, plus the fixed lists of main and sub indicator choices. Both help mappings cover
 * the same seven indicators, and whether help is available depends only on the URL.
 */
package app.mapping.enums

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.IndicatorType

/**
 * Indicators without help, such as NON_MAIN or NON_SUB, give null, so no event is tracked for
 * them.
 */
val IndicatorType.helpTrackingEvent: TrackingEvent?
    get() = when (this) {
        IndicatorType.MA -> TrackingEvent.showMovingAverageHelp()
        IndicatorType.ICHIMOKU -> TrackingEvent.showIchimokuCloudsHelp()
        IndicatorType.BOLLINGER -> TrackingEvent.showBollingerBandsHelp()
        IndicatorType.RSI -> TrackingEvent.showRsiHelp()
        IndicatorType.MACD -> TrackingEvent.showMacdHelp()
        IndicatorType.SLOW_STOCHASTICS -> TrackingEvent.showSStochasticsHelp()
        IndicatorType.VOLUME -> TrackingEvent.showVolumeHelp()
        else -> null
    }

val IndicatorType.helpPageUrl: ExternalUrl?
    get() = when (this) {
        IndicatorType.MA -> ExternalUrl.URL_TECHNICAL_CHART_HELP_MA
        IndicatorType.ICHIMOKU -> ExternalUrl.URL_TECHNICAL_CHART_HELP_ICHIMOKU
        IndicatorType.BOLLINGER -> ExternalUrl.URL_TECHNICAL_CHART_HELP_BOLLINGER
        IndicatorType.RSI -> ExternalUrl.URL_TECHNICAL_CHART_HELP_RSI
        IndicatorType.MACD -> ExternalUrl.URL_TECHNICAL_CHART_HELP_MACD
        IndicatorType.SLOW_STOCHASTICS -> ExternalUrl.URL_TECHNICAL_CHART_HELP_SLOW_STOCHASTICS
        IndicatorType.VOLUME -> ExternalUrl.URL_TECHNICAL_CHART_HELP_VOLUME
        else -> null
    }

/**
 * Each list ends with its NON_ entry, so "no main" and "no sub" can also be selected.
 */
val IndicatorType.Converter.selectableMainIndicators: Array<IndicatorType>
    get() = arrayOf(
        IndicatorType.MA, IndicatorType.ICHIMOKU, IndicatorType.BOLLINGER, IndicatorType.NON_MAIN
    )

val IndicatorType.Converter.selectableSubIndicators: Array<IndicatorType>
    get() = arrayOf(
        IndicatorType.RSI, IndicatorType.MACD, IndicatorType.SLOW_STOCHASTICS,
        IndicatorType.VOLUME, IndicatorType.NON_SUB
    )

/**
 * Keep this in step with helpTrackingEvent, because only the URL decides whether help is offered.
 */
val IndicatorType.isHelpPageAvailable: Boolean
    get() = helpPageUrl != null
