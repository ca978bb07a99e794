/*
 * Turns each emitted holding cell model into display values for a foreign stock holding card: the
 * name with its line count and height, a detail line, the price date, styled price, rate and
 * position amounts, and a profit-loss line. Each stream function maps values through mapOptional
 * and then ends with mapStringOrNull, unwrapOptional or formatAmount. Missing fields fall back to
 * placeholder strings from resources instead of failing. No state is shared between calls: each
 * emission builds a new SpannableStringBuilder and reads its colors from the theme at that moment.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding

import android.content.Context
import android.text.SpannableStringBuilder
import app.util.getLocalizedName
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPlainText
import jp.ne.alravel.sasanqua.extensions.appendPlainTextWithGap
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.countTextLines
import jp.ne.alravel.sasanqua.extensions.screenWidthWithMargin
import jp.ne.alravel.sasanqua.extensions.toMarkSymbol
import jp.ne.alravel.sasanqua.models.SsoParamForForeignSellOrder
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.formatAmount
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrNull
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import tuple.DateFormatter
import tuple.DecimalFormatter
import io.reactivex.Observable

/**
 * A missing model or a missing name becomes null inside mapOptional, and mapStringOrNull then
 * decides what string is emitted.
 */
fun Observable<RxOptional<ForeignStockHoldingCellModel>>.name(): Observable<String> = this
        .mapOptional { list -> list?.data?.name }
        .mapStringOrNull()

/**
 * Despite its name, this returns a line count, not a pixel width. It measures the name at text
 * size 16f within the screen width less a margin of 20. A null name is measured as a single space,
 * so countTextLines always gets non-empty text.
 */
fun ForeignStockHoldingCellModel.nameWidth(name: String?): Int {
    return countTextLines(text = name ?: " ", width = (screenWidthWithMargin(20)), size = 16f)
}

/**
 * Skips the measurement when there is no model or name and emits 1, so the placeholder takes one
 * line.
 */
fun Observable<RxOptional<ForeignStockHoldingCellModel>>.nameNumLines(): Observable<Int> = this
        .mapOptional { model ->
            val name = model?.data?.name
            if (model == null || name == null) 1 else model.nameWidth(name)
        }
        .unwrapOptional()

/**
 * Uses nameWidth with the same width and size as nameNumLines, so the height always matches the
 * emitted line count.
 */
fun Observable<RxOptional<ForeignStockHoldingCellModel>>.nameHeight(): Observable<Int> = this
        .mapOptional { model ->
            val name = model?.data?.name
            // Height is the line count times 24, so a two-line name gives 48. A missing model or
            // name yields one line's height of 24, matching the one-line placeholder.
            if (model == null || name == null) 24 else model.nameWidth(name) * 24
        }
        .unwrapOptional()

/**
 * Puts ticker and code together with a slash, then adds country and deposit type, each after a
 * whitespace separator. Each of the four parts falls back to the default label on its own, so the
 * line always has all four parts even when data is partly missing.
 */
fun Observable<RxOptional<ForeignStockHoldingCellModel>>.detailInformation(context: Context): Observable<String> = this
        .mapOptional { model ->
            val ticker = model?.data?.ticker ?: context.getString(R.string.label_format_default)
            val code = model?.data?.code ?: context.getString(R.string.label_format_default)
            val countryType = model?.data?.country ?: context.getString(R.string.label_format_default)
            // The deposit type is shown through its localized name; a null deposit type takes the
            // default label, like the other parts.
            val depositType = model?.data?.depositType?.getLocalizedName(context) ?: context.getString(R.string.label_format_default)

            ticker +
                    context.getString(R.string.common_slash) +
                    code +
                    context.getString(R.string.common_whiteSpace) +
                    countryType +
                    context.getString(R.string.common_whiteSpace) +
                    depositType
        }
        .mapStringOrNull()

/**
 * Reads the date with the hyphenated year-month-day pattern and writes it again with the month-day
 * pattern. The base-time label is appended only when that result is not null.
 */
fun Observable<RxOptional<ForeignStockHoldingCellModel>>.currentPriceDate(context: Context): Observable<String> = this
        .mapOptional { model ->
            val text = model?.data?.currentPriceDate
                    .let { DateFormatter.parse(it, context.getString(R.string.date_pattern_yyyymmdd_hyphen)) }
                    .let { DateFormatter.format(it, context.getString(R.string.date_pattern_md)) }

            // When formatting yields null, the common_empty resource is emitted, so the base-time
            // label never appears without a date.
            if (text == null) {
                context.getString(R.string.common_empty)
            } else {

                text + context.getString(R.string.common_whiteSpace) + context.getString(R.string.asset_holding_foreign_stock_base_time)
            }
        }
        .mapStringOrNull()

/**
 * The price is the main text and is followed by the currency label at 0.75 scale. If either the
 * formatted price or the label is missing, only the number placeholder is shown, so a price never
 * appears without its currency or the reverse.
 */
fun Observable<RxOptional<ForeignStockHoldingCellModel>>.currentPriceWithLabel(context: Context): Observable<SpannableStringBuilder> = this
        .mapOptional { model ->
            val spannableStringBuilder = SpannableStringBuilder()
            val mainTextColor = context.getColorFromTheme(attr = R.attr.lg_color_text)
            val amount = FixedFractionDecimal.format(model?.data?.currentPrice)
            val currencyTypeLabel = model?.data?.currencyTypeLabel

            if (amount == null || currencyTypeLabel == null) {
                val amountDefaultText = context.getString(R.string.number_format_default)
                spannableStringBuilder
                        .appendPlainText(amountDefaultText, mainTextColor)
            } else {
                spannableStringBuilder.appendPlainText(amount, mainTextColor)
                        .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), mainTextColor, 0.75f)
                        .appendSecondaryStyledText(currencyTypeLabel, mainTextColor, 0.75f)
            }
        }
        .unwrapOptional()

/**
 * Built like currentPriceWithLabel, but the unit shows the rate as yen per foreign currency. If
 * the rate or the currency label is missing, only the number placeholder is shown.
 */
fun Observable<RxOptional<ForeignStockHoldingCellModel>>.exchangeRateWithLabel(context: Context): Observable<SpannableStringBuilder> = this
        .mapOptional { model ->
            val spannableStringBuilder = SpannableStringBuilder()
            val mainTextColor = context.getColorFromTheme(attr = R.attr.lg_color_text)
            val amount = FixedFractionDecimal.format(model?.data?.exchangeRate)
            val currencyTypeLabel = model?.data?.currencyTypeLabel

            if (amount == null || currencyTypeLabel == null) {
                val amountDefaultText = context.getString(R.string.number_format_default)
                spannableStringBuilder
                        .appendPlainText(amountDefaultText, mainTextColor)
            } else {
                // The unit is the yen unit string, a slash and the currency label, all in the
                // smaller 0.75 style after a whitespace.
                val unitText = context.getString(R.string.unit_yen) + context.getString(R.string.common_slash) + currencyTypeLabel
                spannableStringBuilder.appendPlainText(amount, mainTextColor)
                        .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), mainTextColor, 0.75f)
                        .appendSecondaryStyledText(unitText, mainTextColor, 0.75f)
            }

        }
        .unwrapOptional()

/**
 * Only parses the value into a decimal here; formatAmount does all formatting, including what to
 * show when parsing gives null.
 */
fun Observable<RxOptional<ForeignStockHoldingCellModel>>.currentValue(): Observable<String> = this
        .mapOptional { model -> DecimalFormatter.parse(model?.data?.currentValue) }
        .formatAmount()

/**
 * Shows the position amount and, when there is a pending order amount, adds it in parentheses in
 * the primary color at 0.875 scale. If the position amount cannot be formatted, only the
 * placeholder is shown and the order amount is ignored.
 */
fun Observable<RxOptional<ForeignStockHoldingCellModel>>.positionAmountAttributed(context: Context): Observable<SpannableStringBuilder> = this
        .mapOptional { model ->
            val spannableStringBuilder = SpannableStringBuilder()
            val mainTextColor = context.getColorFromTheme(attr = R.attr.lg_color_text)
            val positionAmountText = FixedFractionDecimal.format(model?.data?.positionAmount)

            if (positionAmountText == null) {
                val amountDefaultText = context.getString(R.string.number_format_default)
                spannableStringBuilder
                        .appendPlainText(amountDefaultText, mainTextColor)
            } else {
                val decimal = DecimalFormatter.parse(model?.data?.orderAmount)

                val doubleByteText: String? = DecimalFormatter.format(decimal)
                // signum() != 1 rejects zero as well as negatives. An order amount of "0" shows
                // only the position amount, while "100" adds the formatted 100 in parentheses. A
                // failed parse or format also falls back to the plain position amount.
                if (decimal == null || decimal.signum() != 1 || doubleByteText == null) {
                    spannableStringBuilder.appendPlainText(positionAmountText, mainTextColor)
                } else {
                    val appendDoubleByteTextColor = context.getColorFromTheme(attr = R.attr.lg_color_primary)
                    spannableStringBuilder.appendPlainText(positionAmountText, mainTextColor)
                            .appendPlainTextWithGap(context.getString(R.string.common_whiteSpace), mainTextColor)
                            .appendSecondaryStyledText(context.getString(R.string.common_parenthesis_left), appendDoubleByteTextColor, 0.875f)
                            .appendPrimaryStyledText(doubleByteText, appendDoubleByteTextColor, 0.875f)
                            .appendSecondaryStyledText(context.getString(R.string.common_parenthesis_right), appendDoubleByteTextColor, 0.875f)
                }
            }
        }
        .unwrapOptional()

/**
 * Adds the order-amount caption in double-byte parentheses only for a strictly positive order
 * amount, the same rule positionAmountAttributed uses. A missing or unparseable order amount
 * counts as zero.
 */
fun Observable<RxOptional<ForeignStockHoldingCellModel>>.positionAmountLabel(context: Context): Observable<String> = this
        .mapOptional { model ->
            val orderAmountDecimal = FixedFractionDecimal.parse(model?.data?.orderAmount)?.decimal ?: BigDecimal.ZERO
            // The > operator uses BigDecimal.compareTo, which ignores scale, so "0.00" counts as
            // zero and gets the plain label.
            when (orderAmountDecimal > BigDecimal.ZERO) {
                true -> context.getString(R.string.asset_holding_foreign_stock_amount) +
                        context.getString(R.string.common_doublebyte_parenthesis, context.getString(R.string.asset_holding_foreign_stock_order_amount))
                false -> context.getString(R.string.asset_holding_foreign_stock_amount)
            }
        }
        .mapStringOrNull()

/**
 * Builds the signed profit-loss amount with the yen unit, then the profit-loss ratio with the
 * percent unit. Each number falls back to the number placeholder on its own. The amount and the
 * ratio both take the color chosen from the sign of the amount.
 */
fun Observable<RxOptional<ForeignStockHoldingCellModel>>.profitLoss(context: Context): Observable<SpannableStringBuilder> = this
        .mapOptional { model ->
            val spannableStringBuilder = SpannableStringBuilder()
            val profitLossDecimal = DecimalFormatter.parse(model?.data?.profitLoss)
            // enableSignPlus makes positive amounts show an explicit plus sign, so gains and
            // losses both carry a sign.
            val profitLossText = DecimalFormatter.format(profitLossDecimal, enableSignPlus = true)
                    ?: context.getString(R.string.number_format_default)

            val profitLossRatioText = FixedFractionDecimal.format(model?.data?.profitLossRatio, 2, true)
                    ?: context.getString(R.string.number_format_default)

            val averageAcquisitionCostTypeText = model?.data?.averageAcquisitionCostType?.toMarkSymbol()

            // An amount that does not parse has a null signum, which counts as 0 and gives the
            // normal text color. For example, "-1500" takes the down color, "2300" the up color
            // and "0" the text color. The ratio is colored by the amount's sign, not by its own
            // sign.
            val profitLossTextColor = when {
                (profitLossDecimal?.signum() ?: 0) < 0 -> context.getColorFromTheme(attr = R.attr.lg_color_value_down) // 利益がマイナス
                (profitLossDecimal?.signum() ?: 0) > 0 -> context.getColorFromTheme(attr = R.attr.lg_color_value_up) // 利益がプラス
                else -> context.getColorFromTheme(attr = R.attr.lg_color_text) // 利益が0
            }
            val mainTextColor = context.getColorFromTheme(attr = R.attr.lg_color_text)

            // The two branches differ only in the mark-symbol prefix. When present, the prefix
            // uses the normal text color, not the profit-loss color, so it does not change color
            // with the sign.
            if (averageAcquisitionCostTypeText == null) {
                spannableStringBuilder
                        .appendPlainText(profitLossText, profitLossTextColor)
                        .appendSecondaryStyledText(context.getString(R.string.unit_yen), profitLossTextColor, 0.75f)
                        .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), profitLossTextColor, 0.75f)
                        .appendPlainText(profitLossRatioText, profitLossTextColor)
                        .appendSecondaryStyledText(context.getString(R.string.unit_percent), profitLossTextColor, 0.75f)
            } else {
                spannableStringBuilder.appendSecondaryStyledText(averageAcquisitionCostTypeText, mainTextColor, 0.75f)
                        .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), mainTextColor, 0.75f)
                        .appendPlainText(profitLossText, profitLossTextColor)
                        .appendSecondaryStyledText(context.getString(R.string.unit_yen), profitLossTextColor, 0.75f)
                        .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), profitLossTextColor, 0.75f)
                        .appendPlainText(profitLossRatioText, profitLossTextColor)
                        .appendSecondaryStyledText(context.getString(R.string.unit_percent), profitLossTextColor, 0.75f)
            }
        }
        .unwrapOptional()

/** [ForeignStockHoldingCellModel] から [SsoParamForForeignSellOrder] に変換 */
fun ForeignStockHoldingCellModel.sellOrderParam() = SsoParamForForeignSellOrder(
        code = this.data.code,
        depositType = this.data.depositType,
        orderAmount = this.data.orderAmount,
        positionAmount = this.data.positionAmount,
        sellablePositionAmount = this.data.sellablePositionAmount,
        sellablePositionAmountFractional = this.data.sellablePositionAmountFractional
)
