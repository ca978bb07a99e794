/*
 * Turns a stream of optional holding-cell models into display streams of strings, booleans,
 * colours and styled text for one list cell. Each extension reads the model's data inside
 * mapOptional, where a missing model or field gives null. A trailing operator such as
 * mapStringOrDefault, formatAmount, formatBoolean, signColor or unwrapOptional then turns that
 * into the emitted value. The context-taking functions read string resources and theme colours on
 * every emission. toggleDetailOpened builds the next model, whose flag openDetailLabel reads, and
 * the function forms at the end forward to the property forms.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data

import android.content.Context
import android.text.SpannableStringBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.extensions.rx.putParentheses
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.extensions.toMarkSymbol
import jp.ne.alravel.sasanqua.models.extensions.decimalOrderAmount
import jp.ne.alravel.sasanqua.models.extensions.decimalPositionAmount
import jp.ne.alravel.sasanqua.models.extensions.hasOrderAmount
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.formatAmount
import simplex.laguna.core.rx.formatBoolean
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.signColor
import tuple.DecimalFormatter
import io.reactivex.Observable

internal val Observable<RxOptional<CyveTraCellModel>>.name: Observable<String>
    get() {
        return mapOptional {
            // A missing model, missing data or missing flag all count as false, so only an
            // explicit true adds the suffix.
            val isNoneReductionInvestment = it?.data?.isAccumulatedInvestment ?: false
            // Without a short name the lambda returns null whatever the flag is. For example,
            // short name "ABC" with the flag true becomes "ABC(累投)".
            val shortName = it?.data?.shortName ?: return@mapOptional null

            return@mapOptional if (isNoneReductionInvestment) "$shortName(累投)" else shortName
        }.mapStringOrDefault()
    }

/**
 * 保有数量の表示文字列
 */
internal val Observable<RxOptional<CyveTraCellModel>>.positionAmount: Observable<String>
    get() {
        // Null data passes null on to formatAmount. The scale of 6 is the same one orderAmount
        // uses, so both quantities are formatted alike.
        return mapOptional {
            it?.data?.decimalPositionAmount()
        }.formatAmount(scale = 6)
    }

/**
 * 注文数量の表示文字列
 */
internal fun Observable<RxOptional<CyveTraCellModel>>.orderAmount(context: Context): Observable<String> {
    // The amount is formatted first and then wrapped in parentheses, so an absent amount still
    // reaches putParentheses as whatever formatAmount emits for null.
    return mapOptional {
        it?.data?.decimalOrderAmount()
    }.formatAmount(scale = 6).putParentheses(context)
}

/**
 * 保有数量のラベル(注文の有無で切り替え)
 */
internal fun Observable<RxOptional<CyveTraCellModel>>.holdingAmountLabel(context: Context): Observable<String> =
    hasOrderAmount.formatBoolean(
        context.getString(R.string.stock_order_label_holding_amount_with_active_order),
        context.getString(R.string.stock_order_label_holding_amount)
    )

/**
 * 注文数量があるか
 */
internal val Observable<RxOptional<CyveTraCellModel>>.hasOrderAmount: Observable<Boolean>
    get() {
        // Missing data leaves hasOrderAmount null, which mapBooleanOrDefault resolves.
        // holdingAmountLabel uses this stream to pick its label.
        return mapOptional { it?.data?.hasOrderAmount() }.mapBooleanOrDefault()
    }

/**
 * 詳細ボタンのラベル
 */
internal val Observable<RxOptional<CyveTraCellModel>>.openDetailLabel: Observable<String>
    get() {
        // The first formatBoolean argument pairs with true, the same order holdingAmountLabel
        // uses. An opened detail therefore shows "とじる", and a closed or missing model shows "詳細".
        return mapOptional { it?.detailOpened }
            .mapBooleanOrDefault().formatBoolean("とじる", "詳細")
    }

/**
 * 現在値
 */
internal fun Observable<RxOptional<CyveTraCellModel>>.currentPrice(context: Context): Observable<String> {
    // FixedFractionDecimal gives null for missing data, mapStringOrDefault substitutes its
    // default, and the yen unit is appended after that.
    return mapOptional { FixedFractionDecimal.format(it?.data?.currentPrice) }.mapStringOrDefault().putUnitYen(context)
}

/**
 * 時価評価額金額
 */
internal val Observable<RxOptional<CyveTraCellModel>>.currentValue: Observable<String>
    get() {
        // The raw value is parsed into a number so formatAmount, here with its default scale, can
        // format it.
        return mapOptional { DecimalFormatter.parse(it?.data?.currentValue) }.formatAmount()
    }

/**
 * 前日比
 */
internal fun Observable<RxOptional<CyveTraCellModel>>.priceDayDifference(context: Context): Observable<String> {
    // enableSignPlus makes a positive difference carry a plus sign. The yen unit is appended
    // before the parentheses, so the unit ends up inside them.
    return mapOptional { FixedFractionDecimal.format(it?.data?.priceDayDifference, enableSignPlus = true) }
        .mapStringOrDefault().putUnitYen(context).putParentheses(context)
}

/**
 * 前日比の符号に応じた色
 */
internal fun Observable<RxOptional<CyveTraCellModel>>.priceDayDifferenceColor(context: Context): Observable<Int> {
    // This reads the same field as priceDayDifference, so the colour follows the sign of the text
    // shown next to it.
    return mapOptional { DecimalFormatter.parse(it?.data?.priceDayDifference) }.signColor(context)
}

/**
 * 評価損益
 */
internal fun Observable<RxOptional<CyveTraCellModel>>.profitLoss(context: Context): Observable<SpannableStringBuilder> {
    // Builds one styled line: an optional cost-type mark, the signed amount with yen, then the
    // signed ratio with percent.
    return mapOptional {
        val builder = SpannableStringBuilder()

        // The amount is parsed once and used both for its text and for choosing the colour below.
        val pl = DecimalFormatter.parse(it?.data?.profitLoss)
        // When formatting yields null, the resource placeholder is shown, and the same happens for
        // the ratio on the next line.
        val valuation = DecimalFormatter.format(pl, enableSignPlus = true) ?: context.getString(R.string.number_format_default)
        // The ratio is limited to 2 fraction digits and signed, so a ratio of 3.456 would show as
        // something like +3.46.
        val plRate = FixedFractionDecimal.format(it?.data?.profitLossRatio, maxFractionDigits = 2, enableSignPlus = true)
            ?: context.getString(R.string.number_format_default)

        // The mark is null when there is no cost type or when toMarkSymbol gives null, and then
        // the prefix is left out.
        val comission = it?.data?.averageAcquisitionCostType?.toMarkSymbol()

        // A negative amount takes the down colour and a positive one the up colour. Zero or an
        // unparsable amount both count as sign 0 and take the plain text colour.
        val color = when {
            (pl?.signum() ?: 0) < 0 -> context.getColorFromTheme(R.attr.lg_color_value_down)
            (pl?.signum() ?: 0) > 0 -> context.getColorFromTheme(R.attr.lg_color_value_up)
            else -> context.getColorFromTheme(R.attr.lg_color_text)
        }
        // The mark and the space after it stay in the plain text colour, while the amount and its
        // units take the sign colour.
        val textColor = context.getColorFromTheme(R.attr.lg_color_text)
        // Units, spaces and the mark are drawn at three quarters of the size of the main numbers.
        val sizeRatio = 0.75f

        // The two branches differ only in the leading mark and its space. The builder chain is the
        // lambda's result, and unwrapOptional emits it.
        if (comission != null) {
            builder
                .appendSecondaryStyledText(comission, textColor, sizeRatio)
                .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), textColor, sizeRatio)
                .appendStyledText(valuation, color = color)
                .appendSecondaryStyledText(context.getString(R.string.unit_yen), color, sizeRatio)
                .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), color, sizeRatio)
                .appendStyledText(plRate, color = color)
                .appendSecondaryStyledText(context.getString(R.string.unit_percent), color, sizeRatio)
        } else {
            builder
                .appendStyledText(valuation, color = color)
                .appendSecondaryStyledText(context.getString(R.string.unit_yen), color, sizeRatio)
                .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), color, sizeRatio)
                .appendStyledText(plRate, color = color)
                .appendSecondaryStyledText(context.getString(R.string.unit_percent), color, sizeRatio)
        }
    }.unwrapOptional()
}

/**
 * 取得単価
 */
internal fun Observable<RxOptional<CyveTraCellModel>>.acquisitionPrice(context: Context): Observable<SpannableStringBuilder> {
    return mapOptional {
        val builder = SpannableStringBuilder()

        // The stored price is converted to BigDecimal before formatting, and the placeholder
        // covers missing data.
        val value = DecimalFormatter.format(it?.data?.acquisitionPrice?.toBigDecimal()) ?: context.getString(R.string.number_format_default)

        val comission = it?.data?.averageAcquisitionCostType?.toMarkSymbol()

        // Unlike profitLoss, this whole line uses the plain text colour, because an acquisition
        // price has no sign to show.
        val color = context.getColorFromTheme(R.attr.lg_color_text)
        val sizeRatio = 0.75f

        if (comission != null) {
            builder
                .appendSecondaryStyledText(comission, color, sizeRatio)
                .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), color, sizeRatio)
                .appendStyledText(value, color = color)
                .appendSecondaryStyledText(context.getString(R.string.unit_yen), color, sizeRatio)
        } else {
            builder
                .appendStyledText(value, color = color)
                .appendSecondaryStyledText(context.getString(R.string.unit_yen), color, sizeRatio)
        }
    }.unwrapOptional()
}

/**
 * 取得金額
 */
internal fun Observable<RxOptional<CyveTraCellModel>>.acquisitionCost(context: Context): Observable<SpannableStringBuilder> {
    return mapOptional {
        val builder = SpannableStringBuilder()

        // This formats with FixedFractionDecimal rather than DecimalFormatter, and otherwise
        // builds the same layout as acquisitionPrice.
        val value = FixedFractionDecimal.format(it?.data?.acquisitionCost) ?: context.getString(R.string.number_format_default)

        val comission = it?.data?.averageAcquisitionCostType?.toMarkSymbol()

        val color = context.getColorFromTheme(R.attr.lg_color_text)
        val sizeRatio = 0.75f

        if (comission != null) {
            builder
                .appendSecondaryStyledText(comission, color, sizeRatio)
                .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), color, sizeRatio)
                .appendStyledText(value, color = color)
                .appendSecondaryStyledText(context.getString(R.string.unit_yen), color, sizeRatio)
        } else {
            builder
                .appendStyledText(value, color = color)
                .appendSecondaryStyledText(context.getString(R.string.unit_yen), color, sizeRatio)
        }
    }.unwrapOptional()
}

/**
 * openDetailLabel reads detailOpened, so emitting the returned model is what switches the button
 * label.
 */
internal fun CyveTraCellModel.toggleDetailOpened(): CyveTraCellModel {
    // Returns a new model built from the same data, so the receiver's flag is left unchanged. The
    // new instance gets the opposite of the receiver's current value.
    return CyveTraCellModel(data).also {
        it.detailOpened = !this.detailOpened
    }
}

// The card layout reads these values in function form; each forwards to the one above.
internal fun Observable<RxOptional<CyveTraCellModel>>.name(): Observable<String> = name
internal fun Observable<RxOptional<CyveTraCellModel>>.openDetailLabel(): Observable<String> = openDetailLabel
internal fun Observable<RxOptional<CyveTraCellModel>>.currentValue(): Observable<String> = currentValue
internal fun Observable<RxOptional<CyveTraCellModel>>.hasOrderAmount(): Observable<Boolean> = hasOrderAmount
internal fun Observable<RxOptional<CyveTraCellModel>>.positionAmountValue(): Observable<String> = positionAmount
internal fun Observable<RxOptional<CyveTraCellModel>>.positionAmount(context: Context): Observable<String> = holdingAmountLabel(context)
