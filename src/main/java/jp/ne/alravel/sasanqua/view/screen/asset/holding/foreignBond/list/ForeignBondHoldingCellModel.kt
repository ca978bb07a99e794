/*
 * Turns a stream of optional foreign bond row models into what a holding row shows: code, name,
 * deposit type, price date, price, exchange rate, amount, value and profit or loss. Each function
 * reads fields through it?.model inside mapOptional, so a missing row and a missing field are
 * handled the same way. Plain text results then pass through mapStringOrDefault or formatAmount,
 * and styled results pass through unwrapOptional. Each styled result is built in a new
 * SpannableStringBuilder on each emission. Units and captions are drawn smaller (0.75f or 0.875f)
 * than the numbers. The functions share no state and need only a Context, for strings and theme
 * colors.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond.list

import android.content.Context
import android.text.SpannableStringBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendMutedStyledText
import jp.ne.alravel.sasanqua.extensions.appendPlainStyledText
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.toMarkSymbol
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.formatAmount
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import tuple.DateFormatter
import tuple.DecimalFormatter
import app.util.getLocalizedName
import io.reactivex.Observable

fun Observable<RxOptional<ForeignBondCellModel>>.code(): Observable<String> =
    mapOptional { it?.model?.code }.mapStringOrDefault()

fun Observable<RxOptional<ForeignBondCellModel>>.currentPriceDate(context: Context): Observable<String> =
    mapOptional {
        // The stored date is read with the hyphenated year-month-day pattern and written again in
        // the month-day pattern, with a space and the base-time caption after it. If formatting
        // gives null, the empty-string resource is used in its place.
        val parsedDate = DateFormatter.parseDate(
            it?.model?.currentPriceDate,
            context.getString(R.string.date_pattern_yyyymmdd_hyphen)
        )
        DateFormatter.formatDate(parsedDate, context.getString(R.string.date_pattern_md))?.let { mdString ->
            mdString + context.getString(R.string.common_whiteSpace) + context.getString(R.string.asset_holding_foreign_bond_base_time)
        } ?: context.getString(R.string.common_empty)
    }.mapStringOrDefault()

/**
 * Shows the price formatted with a fixed number of fraction digits, then a space and the currency
 * label at 0.75 scale.
 */
fun Observable<RxOptional<ForeignBondCellModel>>.currentPriceWithLabel(context: Context): Observable<SpannableStringBuilder> =
    mapOptional {
        val spannableStringBuilder = SpannableStringBuilder()
        val defaultColor = context.getColorFromTheme(R.attr.lg_color_text)
        val price = FixedFractionDecimal.format(it?.model?.currentPrice)
        val label = it?.model?.currencyTypeLabel

        // If either the price or the label is missing, only the default number placeholder is
        // shown, so the label never appears without a number.
        if (price == null || label == null) {
            return@mapOptional spannableStringBuilder.appendPlainStyledText(
                context.getString(R.string.number_format_default),
                defaultColor
            )
        }

        spannableStringBuilder
            .appendPlainStyledText(price, defaultColor)
            .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), defaultColor, 0.75f)
            .appendSecondaryStyledText(label, defaultColor, 0.75f)
    }.unwrapOptional()

fun Observable<RxOptional<ForeignBondCellModel>>.currentValue(): Observable<String> =
    mapOptional {
        // The raw currentValue is first parsed into an amount, and formatAmount then turns that
        // amount into the displayed string.
        DecimalFormatter.parseAmount(it?.model?.currentValue)
    }.formatAmount()

fun Observable<RxOptional<ForeignBondCellModel>>.depositType(context: Context): Observable<String> =
    mapOptional { it?.model?.depositType?.getLocalizedName(context) }.mapStringOrDefault()

/**
 * Has the same shape as currentPriceWithLabel, but it reads evaluationRate and uses a compound
 * unit.
 */
fun Observable<RxOptional<ForeignBondCellModel>>.exchangeRateWithLabel(context: Context): Observable<SpannableStringBuilder> =
    mapOptional {
        val spannableStringBuilder = SpannableStringBuilder()
        val defaultColor = context.getColorFromTheme(R.attr.lg_color_text)
        val price = FixedFractionDecimal.format(it?.model?.evaluationRate)
        val label = it?.model?.currencyTypeLabel
        if (price == null || label == null) {
            return@mapOptional spannableStringBuilder.appendPlainStyledText(
                context.getString(R.string.number_format_default),
                defaultColor
            )
        }

        // The unit is the yen unit, a slash, and then the currency label, so it reads as yen per
        // unit of the bond's currency.
        val unit = "${context.getString(R.string.unit_yen)}${context.getString(R.string.common_slash)}$label"

        spannableStringBuilder.appendPlainStyledText(price, defaultColor)
            .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), defaultColor, 0.75f)
            .appendSecondaryStyledText(unit, defaultColor, 0.75f)
    }.unwrapOptional()

fun Observable<RxOptional<ForeignBondCellModel>>.name(): Observable<String> =
    mapOptional { it?.model?.name }.mapStringOrDefault()

fun Observable<RxOptional<ForeignBondCellModel>>.positionAmountAttributed(context: Context): Observable<SpannableStringBuilder> =
    mapOptional {
        val spannableStringBuilder = SpannableStringBuilder()
        val defaultColor = context.getColorFromTheme(R.attr.lg_color_text)
        // With no position amount, only the placeholder is shown, and the order amount is ignored.
        val amount = DecimalFormatter.format(it?.model?.positionAmount?.toBigDecimal())
        if (amount == null) {
            return@mapOptional spannableStringBuilder.appendPlainStyledText(
                context.getString(R.string.number_format_default),
                defaultColor
            )
        }

        val orderAmountDecimal = it?.model?.orderAmount?.toBigDecimal()
        val orderAmount = DecimalFormatter.format(orderAmountDecimal)
        // The parenthesised order amount is added only when it is strictly positive and can be
        // formatted. An orderAmount of 0 gives signum 0, so only the position amount is shown, and
        // so does a negative or null value.
        if (orderAmountDecimal == null || orderAmountDecimal.signum() != 1 || orderAmount == null) {
            return@mapOptional spannableStringBuilder.appendPlainStyledText(amount, defaultColor)
        }

        // The order part is drawn in the primary color at 0.875 scale, set apart from the position
        // amount, which uses the text color.
        val orderColor = context.getColorFromTheme(R.attr.lg_color_primary)

        spannableStringBuilder
            .appendPlainStyledText(amount, defaultColor)
            .appendMutedStyledText(context.getString(R.string.common_whiteSpace), defaultColor)
            .appendSecondaryStyledText(context.getString(R.string.common_parenthesis_left), orderColor, 0.875f)
            .appendPrimaryStyledText(orderAmount, orderColor, 0.875f)
            .appendSecondaryStyledText(context.getString(R.string.common_parenthesis_right), orderColor, 0.875f)
    }.unwrapOptional()

fun Observable<RxOptional<ForeignBondCellModel>>.positionAmountLabel(context: Context): Observable<String> =
    mapOptional {
        // A null orderAmount counts as 0, so the order caption is added only for a positive order.
        // This matches the case in which positionAmountAttributed shows the parentheses.
        if ((it?.model?.orderAmount ?: 0L) > 0L)
            "${context.getString(R.string.asset_holding_foreign_bond_amount)}${context.getString(R.string.common_doublebyte_parenthesis, context.getString(R.string.asset_holding_foreign_bond_order_amount))}"
        else
            context.getString(R.string.asset_holding_foreign_bond_amount)
    }.mapStringOrDefault()

fun Observable<RxOptional<ForeignBondCellModel>>.profitLoss(context: Context): Observable<SpannableStringBuilder> =
    mapOptional {
        val spannableStringBuilder = SpannableStringBuilder()
        // A value that cannot be parsed, or a ratio that cannot be formatted, shows the
        // placeholder. The ratio keeps two fraction digits and, like the amount, carries an
        // explicit plus sign.
        val amount = DecimalFormatter.parseAmount(it?.model?.profitLoss)
        val profitLoss = DecimalFormatter.format(amount, enableSignPlus = true) ?: context.getString(R.string.number_format_default)
        val profitLossRatio = FixedFractionDecimal.format(it?.model?.profitLossRatio, 2, enableSignPlus = true) ?: context.getString(R.string.number_format_default)
        val averageAcquisitionCostType = it?.model?.averageAcquisitionCostType?.toMarkSymbol()

        // The color follows the sign of the parsed amount. For example, -1500 gives signum -1 and
        // the down color, a positive amount gives the up color, and zero or an unparsed value
        // gives the text color.
        val profitLossColor = when {
            (amount?.signum() ?: 0) < 0 -> context.getColorFromTheme(R.attr.lg_color_value_down)
            (amount?.signum() ?: 0) > 0 -> context.getColorFromTheme(R.attr.lg_color_value_up)
            else -> context.getColorFromTheme(R.attr.lg_color_text)
        }

        val parenthesisColor = context.getColorFromTheme(R.attr.lg_color_text)

        // Both branches give the same amount, yen, ratio and percent sequence.
        if (averageAcquisitionCostType == null) {
            spannableStringBuilder.appendPlainStyledText(profitLoss, profitLossColor)
                .appendSecondaryStyledText(context.getString(R.string.unit_yen), profitLossColor, 0.75f)
                .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), profitLossColor, 0.75f)
                .appendPlainStyledText(profitLossRatio, profitLossColor)
                .appendSecondaryStyledText(context.getString(R.string.unit_percent), profitLossColor, 0.75f)
        } else {
            // When a cost type symbol is present, it comes first, with a space after it, in the
            // plain text color at 0.75 scale, so it stays neutral whatever the profit or loss.
            spannableStringBuilder.appendSecondaryStyledText(averageAcquisitionCostType, parenthesisColor, 0.75f)
                .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), parenthesisColor, 0.75f)
                .appendPlainStyledText(profitLoss, profitLossColor)
                .appendSecondaryStyledText(context.getString(R.string.unit_yen), profitLossColor, 0.75f)
                .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), profitLossColor, 0.75f)
                .appendPlainStyledText(profitLossRatio, profitLossColor)
                .appendSecondaryStyledText(context.getString(R.string.unit_percent), profitLossColor, 0.75f)
        }
    }.unwrapOptional()

/** The row model under the name the screen gives it. */
typealias ForeignBondHoldingCellModel = ForeignBondCellModel
