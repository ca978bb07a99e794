/*
 * Builds the styled text for the previous fiscal year's investment cash flow from an optional
 * quarterly-journal info value. Each call starts a fresh builder and appends three pieces in a
 * fixed order: the label in the theme's dark gray, then the common_whiteSpace string, then the
 * value, both in the theme text color.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context
import android.text.SpannableStringBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendRelativeSizedText
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getColorFromTheme

internal class PreviousFiscalYearInvestmentCfLambda(private val context: Context): (RxOptional<QuarterlyJournalOtherInfo>) -> SpannableStringBuilder {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): SpannableStringBuilder = SpannableStringBuilder().apply {
        // The label is appended at 0.90F relative size, slightly smaller than the value that
        // follows.
        appendRelativeSizedText(
                context.getString(R.string.quarterly_journal_label_previous_fiscal_year),
                context.getColorFromTheme(R.attr.lg_color_dark_gray),
                0.90F
        )
        appendPrimaryStyledText(
                context.getString(R.string.common_whiteSpace),
                context.getColorFromTheme(R.attr.lg_color_text)
        )
        appendPrimaryStyledText(
                it.value?.previousFiscalYearInvestmentCf?.ifEmpty {
                    context.getString(R.string.empty_default)
                } ?: context.getString(R.string.empty_default),
                context.getColorFromTheme(R.attr.lg_color_text)
        )
    }
}
