/*
 * Maps the stream of optional cell models into the three texts the dividend cell shows: a styled
 * message, a styled amount with a yen unit, and a formatted payment date. Each function reads the
 * model's follow only after a safe cast to DomesticInvestmentTrustDividendFollow. A null model,
 * another follow type or a null field therefore ends in a placeholder rather than an exception.
 */
@file:JvmName("DomesticInvestmentTrustDividendCellModelKt")

package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.text.SpannableStringBuilder
import tuple.DateFormatter
import tuple.DecimalFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendCommaStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.extensions.appendTypefacedText
import jp.ne.alravel.sasanqua.models.DomesticInvestmentTrustDividendFollow
import io.reactivex.Observable as ValueStream
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapOrDefault
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.styles.AppTypefaces
import org.jetbrains.anko.dimen as dimenPx

fun ValueStream<RxOptional<DomesticInvestmentTrustDividendCellModel>>.followMessage(context: Context) : ValueStream<SpannableStringBuilder> {
    return this.mapOptional { model ->
        val sb = SpannableStringBuilder()
        val prefix = context.getString(R.string.follow_holding_asset_message_prefix)
        // "--" is used when the follow is another type or has no name. Only the name is bold; all
        // three parts share the theme text color.
        val securityName = (model?.follow as? DomesticInvestmentTrustDividendFollow)?.securityName ?: "--"
        val suffix = context.getString(R.string.follow_investment_trust_dividend_message_suffix)

        sb.appendStyledText(prefix, context.getColorFromTheme(R.attr.lg_color_text))
            .appendTypefacedText(securityName, AppTypefaces.boldTypeface, context.getColorFromTheme(R.attr.lg_color_text))
            .appendStyledText(suffix, context.getColorFromTheme(R.attr.lg_color_text))
    }.unwrapOptional()
}

fun ValueStream<RxOptional<DomesticInvestmentTrustDividendCellModel>>.dividendAmountMessage(context: Context) : ValueStream<SpannableStringBuilder> {
    return this.mapOptional { model ->

        val sb = SpannableStringBuilder()

        val amount = DecimalFormatter.AmountFormat.toAmount(
            (model?.follow as? DomesticInvestmentTrustDividendFollow)?.dividendAmount
        )
        // When format returns null, "--" is shown in place of the number.
        val amountFormatted = DecimalFormatter.AmountFormat.format(amount) ?: "--"
        val color = context.getColorFromTheme(R.attr.lg_color_primary_text)

        // the unit is drawn smaller than the amount
        val unitFontRatio = context.dimenPx(R.dimen.lg_font_size_8).toFloat() / context.dimenPx(R.dimen.lg_font_size_7)

        sb.appendCommaStyledText(amountFormatted, color)
            .appendStyledText(context.getString(R.string.common_whiteSpace), color)
            .appendStyledText(context.getString(R.string.unit_yen), color, unitFontRatio)
    }.unwrapOptional()
}

fun ValueStream<RxOptional<DomesticInvestmentTrustDividendCellModel>>.paymentDate(context: Context): ValueStream<String> {
    return this.mapOptional { model ->
        val date = (model?.follow as? DomesticInvestmentTrustDividendFollow)?.paymentDate
        // The raw date is parsed with the hyphenated pattern and then reformatted with
        // date_pattern_md. When format returns null, the default string resource is shown instead.
        val dateFormatted = DateFormatter.parse(date, context.getString(R.string.date_pattern_yyyymmdd_hyphen))

        DateFormatter.format(dateFormatted, context.getString(R.string.date_pattern_md))
            ?: context.getString(R.string.date_format_mmdd_default)
    }.mapOrDefault()
}
