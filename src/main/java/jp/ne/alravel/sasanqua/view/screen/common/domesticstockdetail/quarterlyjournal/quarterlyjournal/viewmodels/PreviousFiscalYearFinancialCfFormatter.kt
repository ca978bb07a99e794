/*
 * Builds a styled line for the previous fiscal year financial cash-flow value. It contains a
 * dark-gray label, a whitespace string and the value in the theme text color. It has the same
 * layout as the cash formatter, but every string and color comes from the one context it is given.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context
import android.text.SpannableStringBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendColoredText
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getColorFromTheme

internal class PreviousFiscalYearFinancialCfFormatter(
    private val context: Context
) : (RxOptional<QuarterlyJournalOtherInfo>) -> SpannableStringBuilder {
    override fun invoke(p: RxOptional<QuarterlyJournalOtherInfo>): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        // A null optional, a null field or an empty string all become the empty_default string. So
        // the value piece is always drawn from a non-empty source string.
        var value = p.value?.previousFiscalYearFinancialCf ?: context.getString(R.string.empty_default)
        if (value.isEmpty()) {
            value = context.getString(R.string.empty_default)
        }
        // The label goes first and the value last, with the whitespace string between them. This
        // order gives the final text as label, space, value.
        spannableStringBuilder
            .appendPrimaryStyledText(
                context.getString(R.string.quarterly_journal_label_previous_fiscal_year),
                context.getColorFromTheme(R.attr.lg_color_dark_gray),
                0.9f
            )
            .appendColoredText(
                context.getString(R.string.common_whiteSpace),
                context.getColorFromTheme(R.attr.lg_color_text)
            )
            .appendColoredText(value, context.getColorFromTheme(R.attr.lg_color_text))
        return spannableStringBuilder
    }
}
