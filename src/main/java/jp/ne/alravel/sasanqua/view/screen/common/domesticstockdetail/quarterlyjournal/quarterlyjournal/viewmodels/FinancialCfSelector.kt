/*
 * Formats the optional financial cash flow figure with DecimalFormatter and substitutes the
 * empty_default string resource when that yields nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import tuple.DecimalFormatter

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

import simplex.laguna.core.rx.RxOptional

internal class FinancialCfSelector(private val model: QuarterlyJournalOtherInfoViewModel) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String {
        // Absent model or value means the format call result is replaced with the empty_default
        // resource from the application context.
        return DecimalFormatter.format(it.value?.financialCf) ?: model.applicationContext.getString(R.string.empty_default)
    }
}
