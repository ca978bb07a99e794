/*
 * Turns a stream of optional bond holding rows into the texts and styled spans one holding cell
 * binds. Each function reads fields of the row's data with null-safe access inside mapOptional, so
 * a missing row or field gives null rather than failing. A trailing operator then turns the
 * optional result into the stream type the cell expects: withDefaultString for plain text,
 * formatDecimals for parsed numbers, unwrapOptional for spans. Context supplies string resources
 * and theme colors, so every call needs a live, themed context.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.bond.list

import android.content.Context
import android.text.SpannableStringBuilder
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.extensions.toMarkSymbol
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.formatDecimals
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.core.rx.withDefaultString
import simplex.laguna.ui.extensions.getColorFromTheme
import tuple.DateFormatter
import tuple.DecimalFormatter
import io.reactivex.Observable

/**
 * 保有状況画面国内債券のCellViewModel
 */

internal fun Observable<RxOptional<BondHoldingItem>>.name(): Observable<String> {
    // A null row or a null name both give null here, and withDefaultString turns that into the
    // String stream.
    return this.mapOptional {
        it?.data?.name
    }.withDefaultString()
}

internal fun Observable<RxOptional<BondHoldingItem>>.depositType(context: Context): Observable<String> {
    return this.mapOptional {
        // The deposit type is localized through the context, so the text follows the device
        // language.
        it?.data?.depositType?.getLocalizedName(context)
    }.withDefaultString()
}

internal fun Observable<RxOptional<BondHoldingItem>>.currentValue(): Observable<String> {
    return this.mapOptional {
        val value = it?.data?.currentValue
        // The value is only parsed to a decimal here; formatDecimals turns it into display text.
        DecimalFormatter.AmountFormat.parse(value)
    }.formatDecimals()
}

internal fun Observable<RxOptional<BondHoldingItem>>.currentPrice(): Observable<String> {
    return this.mapOptional {
        val value = it?.data?.currentPrice
        // Parsed the same way as currentValue, leaving the formatting to formatDecimals.
        DecimalFormatter.AmountFormat.parse(value)
    }.formatDecimals()
}

internal fun Observable<RxOptional<BondHoldingItem>>.currentPriceDate(context: Context): Observable<String> {
    return this.mapOptional {
        val value = it?.data?.currentPriceDate
        // The value is parsed with the date_pattern_yyyymmdd_hyphen pattern and re-formatted with
        // date_pattern_md; a null or unparsable value gives a null date and then a null dateStr.
        val date = DateFormatter.parseDate(value, context.getString(R.string.date_pattern_yyyymmdd_hyphen))
        val dateStr = DateFormatter.formatDate(date, context.getString(R.string.date_pattern_md))
        // Without a date, common_empty is shown instead of a base-time suffix with no date in
        // front of it.
        if (dateStr == null) {
            context.getString(R.string.common_empty)
        } else {
            // The result is the date, then a whitespace resource, then the base-time caption.
            dateStr + context.getString(R.string.common_whiteSpace) + context.getString(R.string.asset_holding_bond_base_time)
        }
    }.withDefaultString()
}

internal fun Observable<RxOptional<BondHoldingItem>>.positionAmountLabel(context: Context): Observable<String> {
    return this.mapOptional {
        // A missing order amount counts as 0, so such rows get the plain caption; an order amount
        // of 500 appends the order caption through the common_doublebyte_parenthesis format
        // string.
        val amount = it?.data?.orderAmount ?: 0L
        if (amount > 0) {
            context.getString(R.string.asset_holding_bond_amount) + context.getString(R.string.common_doublebyte_parenthesis,
                    context.getString(R.string.asset_holding_bond_order_amount))
        } else {
            context.getString(R.string.asset_holding_bond_amount)
        }
    }.withDefaultString()
}

internal fun Observable<RxOptional<BondHoldingItem>>.positionAmountAttributed(context: Context): Observable<SpannableStringBuilder> {
    return this.mapOptional {
        val builder = SpannableStringBuilder()
        val mainColor = context.getColorFromTheme(R.attr.lg_color_text)
        // The position amount becomes null here when the row, its data or the amount is missing.
        val amount = DecimalFormatter.AmountFormat.format((it?.data?.positionAmount)?.toBigDecimal())

        // Without a position amount, the default number text is shown in the main color, and the
        // order part is skipped.
        if (amount == null) {
            return@mapOptional builder.appendStyledText(context.getString(R.string.number_format_default), color = mainColor)
        }

        val orderAmount = (it?.data?.orderAmount)?.toBigDecimal()
        val orderAmountStr = DecimalFormatter.AmountFormat.format(orderAmount)

        // Only a strictly positive, formattable order amount adds the parenthetical. For example,
        // position 123456 with order 1234 gives "123,456 (1,234)", with the bracketed part in the
        // primary color and the 0.875f argument; an order of zero or less shows the amount alone.
        if (orderAmount != null && orderAmount.signum() == 1 && orderAmountStr != null) {
            // 発注済みの金額があった場合
            val supportColor = context.getColorFromTheme(R.attr.lg_color_primary)
            return@mapOptional builder
                    // "123,456"
                    .appendStyledText(amount, color = mainColor)
                    // " "
                    .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), mainColor)
                    // "("
                    .appendSecondaryStyledText(context.getString(R.string.common_parenthesis_left), supportColor, 0.875f)
                    // "1,234"
                    .appendPrimaryStyledText(orderAmountStr, supportColor, 0.875f)
                    // ")"
                    .appendSecondaryStyledText(context.getString(R.string.common_parenthesis_right), supportColor, 0.875f)
        } else {
            return@mapOptional builder.appendStyledText(amount, color = mainColor)
        }
    }.unwrapOptional()
}

internal fun Observable<RxOptional<BondHoldingItem>>.profitLoss(context: Context): Observable<SpannableStringBuilder> {
    return this.mapOptional {
        val builder = SpannableStringBuilder()

        val positionResult = it?.data

        // 損益
        val profitLossDecimal = DecimalFormatter.AmountFormat.parse(positionResult?.profitLoss)
        // The text is formatted with a plus sign for gains; a null or unparsable value falls back
        // to number_format_default.
        val profitLoss = (DecimalFormatter.AmountFormat.format(profitLossDecimal, enableSignPlus = true)
                ?: context.getString(R.string.number_format_default))

        // 損益によって色を変える
        val plColor = when {
            // A null decimal counts as signum 0, so missing and zero profit both get the neutral
            // text color.
            0 < (profitLossDecimal?.signum() ?: 0) -> {
                // 勝ち
                context.getColorFromTheme(R.attr.lg_color_value_up)
            }
            (profitLossDecimal?.signum() ?: 0) < 0 -> {
                // 負け
                context.getColorFromTheme(R.attr.lg_color_value_down)
            }
            // 引き分け
            else -> context.getColorFromTheme(R.attr.lg_color_text)
        }
        // The plain text color applies only to the mark symbol and the space after it; the figures
        // use plColor.
        val textColor = context.getColorFromTheme(R.attr.lg_color_text)
        // 損益率
        val profitLossRatio = (FixedFractionDecimal.format(positionResult?.profitLossRatio, 2, enableSignPlus = true)
                ?: context.getString(R.string.number_format_default))
        // 平均取得単価の区分
        val averageAcquisitionCostTypeStr = positionResult?.averageAcquisitionCostType?.toMarkSymbol()

        // ex: ▲ 13,555 円　-5,555 %
        if (averageAcquisitionCostTypeStr != null) {
            // With a mark symbol, the symbol and a space come first in the text color at 0.75f.
            // The rest matches the else branch: the profit amount, yen unit, space, the ratio
            // formatted to 2 fraction digits with sign, and the percent unit.
            return@mapOptional builder.appendSecondaryStyledText(averageAcquisitionCostTypeStr, textColor, 0.75f)
                // " "
                .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), textColor, 0.75f)
                // "123,456"
                .appendStyledText(profitLoss, color = plColor)
                // "円"
                .appendSecondaryStyledText(context.getString(R.string.unit_yen), plColor, 0.75f)
                // " "
                .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), plColor, 0.75f)
                // "1,234"
                .appendStyledText(profitLossRatio, color = plColor)
                // "%"
                .appendSecondaryStyledText(context.getString(R.string.unit_percent), plColor, 0.75f)
        } else {
            // ex: 13,555 円　-5,555 %
            return@mapOptional builder
                // "123,456"
                .appendStyledText(profitLoss, color = plColor)
                // "円"
                .appendSecondaryStyledText(context.getString(R.string.unit_yen), plColor, 0.75f)
                // " "
                .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), plColor, 0.75f)
                // "1,234"
                .appendStyledText(profitLossRatio, color = plColor)
                // "%"
                .appendSecondaryStyledText(context.getString(R.string.unit_percent), plColor, 0.75f)
        }
    }.unwrapOptional()
}

/** The row model under the name the screen gives it. */
typealias BondHoldingCellModel = BondHoldingItem

/** The price date under the name the cell reads it by. */
internal fun Observable<RxOptional<BondHoldingItem>>.currentPriceDateText(context: Context): Observable<String> = currentPriceDate(context)
