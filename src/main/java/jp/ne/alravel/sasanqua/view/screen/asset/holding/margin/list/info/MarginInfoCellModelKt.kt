/*
 * Derives display values for a margin-holding info cell from the cell model's reactive streams,
 * turning each emission into text, colours, flags or bar fractions. Most functions read only
 * powerResult, so they re-emit whenever it does. The deposit-ratio text combines the value and
 * colour streams of that same source with combineLatest, so a styled string appears only after
 * both have emitted. The refinement text reads searchCondition, the profit-loss functions read
 * totalProfitLoss, and the row height is computed synchronously. The detail open/close icon and
 * label work on a stream of optional cell models rather than on one model.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import app.util.getLocalizedName
import java.math.BigDecimal
import java.math.RoundingMode
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.extensions.countTextLines
import jp.ne.alravel.sasanqua.extensions.screenWidthWithMargin
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.formatBoolean
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapBoolean
import simplex.laguna.core.rx.unwrapString
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.toProfitLossColor
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/** 前受金保全率のフォーマット済みテキストの Observable（値のみ、色定義なし）。 */
internal fun MarginInfoCellModel.formattedAdvanceDepositRatio(context: Context): Observable<String> =
    powerResult.map { opt ->
        val value = opt?.value
            ?.advanceDepositRatio
            ?.let {
                // The ratio is shown with exactly two fraction digits.
                FixedFractionDecimal.format(
                    it,
                    fractionDigits = 2)
            }
        // Used when there is no result or no ratio, so the cell shows a placeholder rather than an
        // empty string.
        value ?: context.getString(R.string.label_format_default)
    }

/** 前受金保全率のフォーマット済みテキストの Observable。 */
internal fun MarginInfoCellModel.formattedAdvanceDepositRatioText(context: Context): Observable<Spanned> =
    Observable.combineLatest(
        formattedAdvanceDepositRatio(context),
        formattedAdvanceDepositRatioColor(),
        BiFunction<String, Int, Spanned> { value, colorAttr ->
            SpannableStringBuilder()
                .appendStyledText(value, context.getColorFromTheme(colorAttr))
                .appendSecondaryStyledText(" ", context.getColorFromTheme(colorAttr), 0.5f)
                .appendSecondaryStyledText(
                    context.getString(R.string.unit_percent),
                    context.getColorFromTheme(colorAttr), 0.75f
                )
        }
    )

/** 前受金保全率のプログレスバー用値（0〜1）の Observable。 */
internal fun MarginInfoCellModel.formattedAdvanceDepositRatioBar(): Observable<BigDecimal> =
    powerResult.map { opt ->
        val value = opt?.value
            ?.advanceDepositRatio
            ?.let { FixedFractionDecimal.parse(it) }
            ?.decimal
        // The percentage is turned into a 0–1 fraction and clamped at both ends. For example, 57.5
        // gives 0.5750, 12.345 gives 0.1234 because rounding is DOWN at four places, 130 gives 1,
        // and a missing or unparsable value gives 0.
        when {
            null == value -> BigDecimal.ZERO
            value > BigDecimal(100) -> BigDecimal.ONE
            value < BigDecimal.ZERO -> BigDecimal.ZERO
            else -> value.divide(BigDecimal(100), 4, RoundingMode.DOWN)
        }
    }

/** 前受金保全率に応じたテキストカラー属性値の Observable。 */
internal fun MarginInfoCellModel.formattedAdvanceDepositRatioColor(): Observable<Int> =
    powerResult.map { opt ->
        val value = opt?.value
            ?.advanceDepositRatio
            ?.let { FixedFractionDecimal.parse(it) }
            ?.decimal
        // 29.99 is danger, 30 and 45 are both warning because the range is inclusive, and 45.01 is
        // safe. A missing value falls back to the plain text colour.
        when {
            null == value -> R.attr.lg_color_text
            value < BigDecimal(30) -> R.attr.lg_color_margin_danger
            BigDecimal(30) <= value && value <= BigDecimal(45) -> R.attr.lg_color_margin_warning
            else -> R.attr.lg_color_margin_safe
        }
    }

/** 追い証発生額（必要保証金）のフォーマット済みテキストの Observable。 */
internal fun MarginInfoCellModel.formattedRequiredDepositAmount(): Observable<String> =
    powerResult.mapOptional {
        FixedFractionDecimal.format(
            it?.requiredDepositAmount
        )
    }.unwrapString()

/** 信用買付可能額のフォーマット済みテキストの Observable。 */
internal fun MarginInfoCellModel.formattedMarginPurchasableAmount(): Observable<String> =
    powerResult.mapOptional {
        FixedFractionDecimal.format(
            it?.marginPurchasableAmount.toString()
        )
    }.unwrapString()

/**
 * 絞り込み条件のテキストの Observable。
 *
 * 銘柄名を common_comma で、各条件を common_cdot で連結する。
 * 条件指定なしの場合は asset_holding_margin_refinement の文言を返す。
 */
internal fun MarginInfoCellModel.formattedSearchCondition(context: Context): Observable<String> =
    searchCondition.map { condition ->
        val value = condition?.value
        // With no condition, or one equal to its defaults, the placeholder label is shown instead
        // of an empty joined string.
        if (null == value || value.isDefault()) {
            context.getString(R.string.asset_holding_margin_refinement)
        } else {
            // Parts are collected in a fixed order: stock names, then long/short type, then
            // contract type. Absent parts are skipped, so no stray separators appear.
            mutableListOf<String>().apply {
                // 銘柄名
                value.marginStockInfoList
                    .map { it.name }
                    .takeIf { it.isNotEmpty() }
                    ?.run {
                        // takeIf drops an empty name list, so no blank entry is added. For
                        // example, names A and B become one part, "A" comma "B".
                        val delimiter = context.getString(R.string.common_comma)
                        add(joinToString(separator = delimiter))
                    }

                // 売建/買建
                value.longShortType?.run {
                    add(getLocalizedName(context, "short"))
                }

                // 制度/一般
                value.generalContractType?.run {
                    add(getLocalizedName(context, "short"))
                }
            }.run {
                // For example, parts "A,B" and a type name join as "A,B", a middle dot, then the
                // type name.
                val delimiter = context.getString(R.string.common_cdot)
                joinToString(separator = delimiter)
            }
        }
    }

/** 評価損益のフォーマット済みテキストの Observable。 */
internal fun MarginInfoCellModel.formattedTotalProfitLoss(): Observable<String> =
    totalProfitLoss.mapOptional {
        // enableSignPlus is set so gains carry an explicit plus sign.
        FixedFractionDecimal.format(
            it,
            enableSignPlus = true
        )
    }.unwrapString()

/** 評価損益の色情報の Observable。 */
internal fun MarginInfoCellModel.formattedTotalProfitLossColor(context: Context): Observable<Int> =
    totalProfitLoss.mapOptional {
        // The string is parsed to a decimal, and toProfitLossColor picks the colour from that
        // value.
        FixedFractionDecimal.parse(it)?.decimal
    }.toProfitLossColor(context)

/** 追い証発生の有無の Observable。 */
internal fun MarginInfoCellModel.showAdditionalDeposit(): Observable<Boolean> =
    powerResult.map { opt ->
        null != opt?.value?.requiredDepositAmount
                && opt.value!!.requiredDepositAmount!!.toIntOrNull()?.takeIf {
            // The amount must parse as an Int greater than zero. For example, "1200" gives true,
            // while "0", "-5", "1.5" and values beyond Int range all give false.
            it > 0
        } != null
    }

/** OTCマージン用の追い証発生の有無の Observable。 */
internal fun MarginInfoCellModel.showAdditionalMarginForOtc(): Observable<Boolean> =
    powerResult.map { opt ->
        null != opt?.value?.requiredDepositAmount
                && opt.value!!.requiredDepositAmount!!.toIntOrNull()?.takeIf {
            // This uses the same positive-amount test, but the flag is also forced to false
            // whenever showAdditionalMarginTextAndButton is true.
            it > 0
        } != null && !showAdditionalMarginTextAndButton
    }

/** セルの高さ。 */
fun MarginInfoCellModel.measureRowHeight(context: Context): Int {
    // The height scales with how many lines the M0085 message wraps to.
    val text = context.getString(R.string.M0085)
    val width = screenWidthWithMargin(64)
    // Each line counts as 21 units at text size 14, so a message that wraps to 3 lines yields 63.
    return countTextLines(text, width, 14f) * 21
}

/** 詳細開閉アイコン名の Observable。 */
internal fun Observable<RxOptional<MarginInfoCellModel>>.openDetailIcon(): Observable<String> =
    this
        .mapOptional { it?.detailOpened }
        .unwrapBoolean()
        .formatBoolean("SS_CLOSE", "SS_OPEN")

/** 詳細開閉ラベルの Observable。 */
internal fun Observable<RxOptional<MarginInfoCellModel>>.openDetailLabel(context: Context): Observable<String> =
    this
        .mapOptional { it?.detailOpened }
        .unwrapBoolean()
        .formatBoolean(
            context.getString(R.string.asset_margin_holding_close),
            context.getString(R.string.asset_margin_holding_open)
        )
