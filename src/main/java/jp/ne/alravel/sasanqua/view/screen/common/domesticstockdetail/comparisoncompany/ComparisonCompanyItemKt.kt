/*
 * Extension functions turn a ComparisonCompanyItem into row text and colors. Each formatter hands
 * a possibly null string to orStringResource, and the color functions choose a theme attribute
 * from the sign of a price field.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.comparisoncompany

import android.content.Context

import java.math.BigDecimal

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.orStringResource
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

import app.mapping.enums.marketLabel
import app.util.isLessThan

fun ComparisonCompanyItem.formatSectorDivisionName(context: Context) = shortName.orStringResource(context)

/**
 * With no exchange, the null goes straight to orStringResource; otherwise the item's market is
 * passed to marketLabel as its third argument.
 */
fun ComparisonCompanyItem.formatExchange(context: Context) = exchange?.marketLabel(context, null, market).orStringResource(context)

fun ComparisonCompanyItem.formatCurrentPrice(context: Context) =
    FixedFractionDecimal.formatDecimal(currentPrice).orStringResource(context)

fun ComparisonCompanyItem.formatPriceChange(context: Context) =
    FixedFractionDecimal.formatDecimal(priceChange, enableSignPlus = true).orStringResource(context)

/**
 * Ratios keep at most two fraction digits.
 */
fun ComparisonCompanyItem.formatPriceChangeRatio(context: Context) =
    FixedFractionDecimal.formatDecimal(priceChangeRatio, maxFractionDigits = 2, enableSignPlus = true).orStringResource(context)

/**
 * Example: a change of 12.5 gives the up color, -3 gives the down color, and 0 or null gives the
 * plain text color.
 */
fun ComparisonCompanyItem.priceChangeColorAttr(): Int {
    val decimal = priceChange?.decimal
    return when {
        decimal == null -> R.attr.lg_color_text
        BigDecimal.ZERO.isLessThan(decimal) -> R.attr.lg_color_value_up
        decimal.isLessThan(BigDecimal.ZERO) -> R.attr.lg_color_value_down
        else -> R.attr.lg_color_text
    }
}

fun ComparisonCompanyItem.priceChangeRatioColorAttr(): Int {
    val decimal = priceChangeRatio?.decimal
    return when {
        decimal == null -> R.attr.lg_color_text
        BigDecimal.ZERO.isLessThan(decimal) -> R.attr.lg_color_value_up
        decimal.isLessThan(BigDecimal.ZERO) -> R.attr.lg_color_value_down
        else -> R.attr.lg_color_text
    }
}
