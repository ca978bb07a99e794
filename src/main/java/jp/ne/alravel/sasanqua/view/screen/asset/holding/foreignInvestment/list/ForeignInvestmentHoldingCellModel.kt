/*
 * Turns a stream of optional holding rows into the text one row shows. Each function maps the item
 * with mapOptional, reads fields of its data, and ends the stream with unwrapOrDefault,
 * unwrapOptional or formatDecimal. Amounts and rates go through FixedFractionDecimal or
 * DecimalFormatter. Styled results are built in a new SpannableStringBuilder per emission, with
 * the value as primary text and units or labels as smaller secondary text. When a main value is
 * missing or can't be formatted, most styled fields put the number_format_default string in its
 * place. The functions keep no shared state, so they can be subscribed in any order.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment.list

import android.content.Context
import android.text.SpannableStringBuilder
import tuple.DateFormatter
import tuple.DecimalFormatter
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.extensions.appendValueStyledText
import jp.ne.alravel.sasanqua.extensions.toMarkSymbol
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import app.util.getLocalizedName
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.formatDecimal
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.core.rx.unwrapOrDefault
import simplex.laguna.ui.extensions.getColorFromTheme
import io.reactivex.Observable

internal fun Observable<RxOptional<ForeignInvestmentHoldingItem>>.name(): Observable<String> =
        mapOptional {
            // A missing item or name maps to null, and what the stream emits in that case is left
            // to unwrapOrDefault.
            it?.data?.name
        }.unwrapOrDefault()

internal fun Observable<RxOptional<ForeignInvestmentHoldingItem>>.depositType(context: Context): Observable<String> =
        mapOptional {
            // The localized lookup runs only when a deposit type is present; otherwise null goes
            // on to unwrapOrDefault.
            it?.data?.depositType?.let { depositType ->
                getLocalizedName(depositType, context)
            }
        }.unwrapOrDefault()

internal fun Observable<RxOptional<ForeignInvestmentHoldingItem>>.currentPriceDate(context: Context): Observable<String> =
        mapOptional {
            // The raw date is read with the hyphenated year-month-day pattern and rewritten with
            // the month-day pattern. If formatDate returns null, the safe calls short-circuit and
            // common_empty is used, so the space and base-time label are never shown without a
            // date.
            val date = DateFormatter.parseDate(
                    it?.data?.currentPriceDate,
                    context.getString(R.string.date_pattern_yyyymmdd_hyphen)
            )
            DateFormatter.formatDate(
                    date,
                    context.getString(R.string.date_pattern_md)
            )?.plus(context.getString(R.string.common_whiteSpace))
                    ?.plus(context.getString(R.string.asset_holding_foreign_investment_base_time))
                    ?: context.getString(R.string.common_empty)
        }.unwrapOrDefault()

/**
 * Shows the price, then a space and the currency label, both at 0.75 size. A price P with label L
 * gives P, a space, then L.
 */
internal fun Observable<RxOptional<ForeignInvestmentHoldingItem>>.currentPriceWithLabel(context: Context): Observable<SpannableStringBuilder> =
        mapOptional {
            val spannableStringBuilder = SpannableStringBuilder()
            val color = context.getColorFromTheme(R.attr.lg_color_text)
            val currentPrice = FixedFractionDecimal.format(it?.data?.currentPrice)
            // Pairs the space with the label so they are appended as two separate secondary spans;
            // this is null when the item has no currency label.
            val labelTexts = it?.data?.currencyTypeLabel?.let { currencyTypeLabel ->
                context.getString(R.string.common_whiteSpace) to currencyTypeLabel
            }

            currentPrice?.let {
                if (labelTexts != null) {
                    spannableStringBuilder.appendPrimaryStyledText(it, color)
                            .appendSecondaryStyledText(labelTexts.first, color, proportion = 0.75f)
                            .appendSecondaryStyledText(labelTexts.second, color, proportion = 0.75f)
                } else {
                    // Returning null drops to the elvis branch. A price without a currency label
                    // then shows only the number_format_default placeholder, the same as a missing
                    // price.
                    null
                }
            } ?: spannableStringBuilder
                    .appendPrimaryStyledText(
                            context.getString(R.string.number_format_default),
                            color
                    )

        }.unwrapOptional()

internal fun Observable<RxOptional<ForeignInvestmentHoldingItem>>.currentValue(): Observable<String> =
        mapOptional {
            // Only the parse happens here; how the decimal becomes text, and what an unparseable
            // value emits, is decided by formatDecimal.
            DecimalFormatter.parseDecimal(it?.data?.currentValue)
        }.formatDecimal()

/**
 * Follows the same rules as currentPriceWithLabel but uses evaluationRate: the rate appears only
 * if both the rate and a currency label exist, otherwise the placeholder is shown.
 */
internal fun Observable<RxOptional<ForeignInvestmentHoldingItem>>.exchangeRateWithLabel(context: Context): Observable<SpannableStringBuilder> =
        mapOptional {
            val spannableStringBuilder = SpannableStringBuilder()
            val color = context.getColorFromTheme(R.attr.lg_color_text)
            val rate = FixedFractionDecimal.format(it?.data?.evaluationRate)

            // The suffix is the yen unit, the slash string, then the currency label, so a label L
            // reads as yen per L.
            val labelTexts = it?.data?.currencyTypeLabel?.let { currencyTypeLabel ->
                context.getString(R.string.common_whiteSpace) to context.getString(R.string.unit_yen)
                        .plus(context.getString(R.string.common_slash))
                        .plus(currencyTypeLabel)
            }

            rate?.let {
                if (labelTexts != null) {
                    spannableStringBuilder.appendPrimaryStyledText(it, color)
                            .appendSecondaryStyledText(labelTexts.first, color, proportion = 0.75f)
                            .appendSecondaryStyledText(labelTexts.second, color, proportion = 0.75f)
                } else {
                    null
                }
            } ?: spannableStringBuilder
                    .appendPrimaryStyledText(
                            context.getString(R.string.number_format_default),
                            color
                    )
        }.unwrapOptional()

internal fun Observable<RxOptional<ForeignInvestmentHoldingItem>>.profitLoss(context: Context): Observable<SpannableStringBuilder> =
        mapOptional {

            val spannableStringBuilder = SpannableStringBuilder()

            // The amount is kept as a decimal because its sign picks the color below. An
            // unparseable amount gives null here, so the placeholder text is shown for it.
            val profitLossDecimal = DecimalFormatter.parseDecimal(it?.data?.profitLoss)
            val profitLoss = DecimalFormatter.format(
                    profitLossDecimal,
                    enableSignPlus = true
            ) ?: context.getString(R.string.number_format_default)
            val profitLossRatio =
                    FixedFractionDecimal.format(it?.data?.profitLossRatio, 2, true)
                            ?: context.getString(R.string.number_format_default)

            val mark = it?.data?.averageAcquisitionCostType?.toMarkSymbol()
            // Only the amount's sign picks the color, and that color is used for the amount, yen,
            // ratio and percent alike. For example, an amount of -500 makes all of them value_down
            // even if the ratio is positive, while zero or an unparsed amount uses the plain text
            // color.
            val valueColor = when (profitLossDecimal?.signum() ?: 0) {
                1 -> context.getColorFromTheme(R.attr.lg_color_value_up)
                -1 -> context.getColorFromTheme(R.attr.lg_color_value_down)
                else -> context.getColorFromTheme(R.attr.lg_color_text)
            }

            val normalTextColor = context.getColorFromTheme(R.attr.lg_color_text)

            // With no mark the row reads amount, yen, space, ratio, percent. Otherwise the mark
            // and a space come first in the plain text color, so the mark never takes the gain or
            // loss color.
            if (mark == null) {
                spannableStringBuilder
                        .appendPrimaryStyledText(profitLoss, valueColor)
                        .appendSecondaryStyledText(context.getString(R.string.unit_yen), valueColor, proportion = 0.75f)
                        .appendSecondaryStyledText(
                                context.getString(R.string.common_whiteSpace),
                                valueColor,
                                proportion = 0.75f
                        )
                        .appendPrimaryStyledText(profitLossRatio, valueColor)
                        .appendSecondaryStyledText(context.getString(R.string.unit_percent), valueColor, proportion = 0.75f)
            } else {
                spannableStringBuilder.appendSecondaryStyledText(mark, normalTextColor, proportion = 0.75f)
                        .appendSecondaryStyledText(
                                context.getString(R.string.common_whiteSpace),
                                normalTextColor,
                                proportion = 0.75f
                        )
                        .appendPrimaryStyledText(profitLoss, valueColor)
                        .appendSecondaryStyledText(context.getString(R.string.unit_yen), valueColor, proportion = 0.75f)
                        .appendSecondaryStyledText(
                                context.getString(R.string.common_whiteSpace),
                                valueColor,
                                proportion = 0.75f
                        )
                        .appendPrimaryStyledText(profitLossRatio, valueColor)
                        .appendSecondaryStyledText(context.getString(R.string.unit_percent), valueColor, proportion = 0.75f)
            }
        }.unwrapOptional()

internal fun Observable<RxOptional<ForeignInvestmentHoldingItem>>.positionAmountLabel(context: Context): Observable<String> =
        mapOptional {
            // A missing order amount counts as zero, so the label gets the parenthesised
            // order-amount text only for a strictly positive value: 3 adds it, while 0 or -1 does
            // not.
            val orderAmount = it?.data?.orderAmount ?: 0L
            if (orderAmount > 0L) {
                context.getString(R.string.asset_holding_foreign_investment_amount)
                        .plus(context.getString(
                                R.string.common_doublebyte_parenthesis,
                                context.getString(R.string.asset_holding_foreign_investment_order_amount)
                        ))
            } else {
                context.getString(R.string.asset_holding_foreign_investment_amount)
            }
        }.unwrapOrDefault()

internal fun Observable<RxOptional<ForeignInvestmentHoldingItem>>.positionAmountAttributed(context: Context): Observable<SpannableStringBuilder> =
        mapOptional {
            val spannableStringBuilder = SpannableStringBuilder()
            val color = context.getColorFromTheme(R.attr.lg_color_text)

            // A missing position amount, or one the formatter returns null for, returns just the
            // placeholder early, and the order amount is then not shown even if it is positive.
            val positionAmount =
                    DecimalFormatter.format(
                            it?.data?.positionAmount?.let { positionAmount ->
                                BigDecimal.valueOf(positionAmount)
                            }
                    ) ?: kotlin.run {
                        return@mapOptional spannableStringBuilder.appendPrimaryStyledText(
                                context.getString(R.string.number_format_default),
                                color
                        )
                    }

            val orderAmountDecimal = it?.data?.orderAmount?.let { orderAmount ->
                BigDecimal.valueOf(orderAmount)
            }
            val orderAmount = DecimalFormatter.format(orderAmountDecimal)

            // the order amount is only shown when it is positive
            if (orderAmountDecimal == null || orderAmountDecimal.signum() != 1 || orderAmount == null) {
                return@mapOptional spannableStringBuilder.appendPrimaryStyledText(
                        positionAmount,
                        color
                )

            }

            val partTextColor = context.getColorFromTheme(R.attr.lg_color_primary)

            // The order amount follows the position amount and a space, inside parentheses in the
            // primary color at 0.875 size. For example, position 100 with order 20 gives the
            // formatted 100, a space, then (20) in the smaller primary-colored style.
            spannableStringBuilder.appendPrimaryStyledText(positionAmount, color)
                    .appendStyledText(context.getString(R.string.common_whiteSpace), color)
                    .appendSecondaryStyledText(
                            context.getString(R.string.common_parenthesis_left),
                            partTextColor,
                            proportion = 0.875f
                    )
                    .appendValueStyledText(orderAmount, partTextColor, relativeSize = 0.875f)
                    .appendSecondaryStyledText(
                            context.getString(R.string.common_parenthesis_right),
                            partTextColor,
                            proportion = 0.875f
                    )

        }.unwrapOptional()
