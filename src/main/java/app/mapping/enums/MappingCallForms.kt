/*
 * Turns members of the sasanqua enums and their Converter types into extension functions with call
 * syntax, each returning exactly what its member returns, with no logic of its own.
 * Property-backed forms read the property, and the Context forms pass the context on unchanged.
 */
package app.mapping.enums

import android.content.Context
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.EventAttention
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.enums.MarketReportViewType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.enums.ReportType
import jp.ne.alravel.sasanqua.enums.TradeType

/*
 * The function-call forms under which screens use the enum mappings of this package.
 */

fun ExchangeType.marketLabel(context: Context?, bestExecutionType: ExchangeType?, market: String? = null): String? =
    getMarketLabel(context, bestExecutionType, market)

/**
 * Null passes straight through when the exchange has no market code.
 */
fun ExchangeType.marketCode(): String? = getMarketCode()

fun ExchangeType.Converter.selectableExchangeTypes(): Array<ExchangeType> = selectableExchangeTypes

fun OrderViewType.isBuy(): Boolean = isBuy

fun OrderViewType.tradeLabel(context: Context): String = getTradeLabel(context)

/**
 * With no parentheses, the body reads the member property of the same name, so this function does
 * not call itself; getTradeColorAttr below works the same way.
 */
fun OrderViewType.getNavBarTextColorAttr(): Int = getNavBarTextColorAttr

fun OrderViewType.getColorAttr(): Int = colorAttr

fun TradeType.getTradeColorAttr(): Int = getTradeColorAttr

fun TradeType.isMarginOrder(): Boolean = isMarginOrder

fun IndicatorType.helpTrackingEvent(): TrackingEvent? = helpTrackingEvent

fun IndicatorType.isHelpPageAvailable(): Boolean = isHelpPageAvailable

fun IndicatorType.Converter.selectableMainIndicators(): Array<IndicatorType> = selectableMainIndicators

fun IndicatorType.Converter.selectableSubIndicators(): Array<IndicatorType> = selectableSubIndicators

fun IntervalType.isIntraday(): Boolean = isIntraday

/**
 * Both date format forms need a non-null Context, unlike marketLabel, which accepts a nullable
 * one.
 */
fun IntervalType.axisDateFormat(context: Context): String = getAxisDateFormat(context)

fun IntervalType.tooltipDateFormat(context: Context): String = getTooltipDateFormat(context)

fun IntervalType.Converter.selectableIntervals(): Array<IntervalType> = selectableIntervals

/**
 * This is called on an array of intervals, not on one interval or on the converter; the body reads
 * that array's property of the same name.
 */
fun Array<IntervalType>.selectableIntervalsWithFiveMinute(): Array<IntervalType> = selectableIntervalsWithFiveMinute

fun OrderExecCondType.RawValueConverter.selectableExecConds(): Array<OrderExecCondType> = selectableExecConds

/**
 * It takes no argument, so the report type follows from the view type alone.
 */
fun MarketReportViewType.reportTypeFor(): ReportType = getReportType()

fun ExecutionType.isMarketOrder(): Boolean = isMarketOrder

fun ExchangeRegion.isSupportedRegion(): Boolean = isSupportedRegion

fun EventAttention.isHighAttention(): Boolean = isHighAttention
