/*
 * Formats the optional investment cash flow figure with DecimalFormatter, falling back to the
 * empty_default string resource when formatting returns null.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import tuple.DecimalFormatter

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

import simplex.laguna.core.rx.RxOptional

internal class InvestmentCfSelector(private val model: QuarterlyJournalOtherInfoViewModel) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String {
        // Null from the format call, such as for a missing model or value, becomes the
        // empty_default resource read from the application context.
        return DecimalFormatter.format(it.value?.investmentCf) ?: model.applicationContext.getString(R.string.empty_default)
    }
}
