/*
 * Builds the cash flow section heading by joining its title, term and unit strings from the
 * optional other-info model. The title decides whether anything is shown, while term and unit are
 * only appended.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

import simplex.laguna.core.rx.RxOptional

internal class CfSectionTitleSelector(private val model: QuarterlyJournalOtherInfoViewModel) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String {
        val title = it.value?.cfSectionTitle
        val term = it.value?.cfSectionTerm
        val unit = it.value?.cfSectionUnit

        // Joins title, term and unit, leaving out the empty parts
        if (title.isNullOrEmpty()) return model.applicationContext.getString(R.string.empty_default)
        if (term.isNullOrEmpty() && unit.isNullOrEmpty()) return title
        // Example: title "A", term null, unit "B" gives "AB", with no separator added between
        // parts.
        if (term.isNullOrEmpty()) return title + unit
        if (unit.isNullOrEmpty()) return title + term

        // All three parts non-empty are joined in the fixed order title, term, unit.
        return title + term + unit
    }
}
