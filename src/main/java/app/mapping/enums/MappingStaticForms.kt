/*
 * Offers the same enum mappings in two more shapes: top-level functions that take the enum or
 * converter as a parameter, and extension properties. Each one forwards to a single member and
 * adds nothing.
 */
package app.mapping.enums

import android.content.Context
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.enums.TradeType

/*
 * The top-level call forms and property forms under which screens use the enum mappings of this
 * package.
 */

fun marketCode(exchange: ExchangeType): String? = exchange.getMarketCode()

/**
 * This is the property form of the marketCode() function in MappingCallForms.kt; both read
 * getMarketCode, so null passes through either way.
 */
val ExchangeType.marketCode: String?
    get() = getMarketCode()

fun getTradeColorAttr(tradeType: TradeType): Int = tradeType.getTradeColorAttr

/**
 * Exposes the member getCyveTraType under another name; a null result passes through unchanged.
 */
val TradeType.assetHoldingType: CyveTraType?
    get() = getCyveTraType

/**
 * Null when the indicator type has no help tracking event, so callers must check the result before
 * using it.
 */
fun helpTrackingEvent(indicatorType: IndicatorType): TrackingEvent? = indicatorType.helpTrackingEvent

fun selectableMainIndicators(converter: IndicatorType.Converter): Array<IndicatorType> = converter.selectableMainIndicators

fun selectableSubIndicators(converter: IndicatorType.Converter): Array<IndicatorType> = converter.selectableSubIndicators

fun tooltipDateFormat(intervalType: IntervalType, context: Context): String = intervalType.getTooltipDateFormat(context)

fun normalizeInterval(intervalType: IntervalType): IntervalType = intervalType.normalizeInterval()

fun isStockOrMarginTrade(orderViewType: OrderViewType): Boolean = orderViewType.isStockOrMarginTrade

fun getNavBarTextColorAttr(orderViewType: OrderViewType): Int = orderViewType.getNavBarTextColorAttr
