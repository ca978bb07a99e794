/*
 * Turns salesCf into display text with DecimalFormatter. When the optional is empty, null is
 * passed to the formatter, and any null result from it is replaced by empty_default, read from the
 * view model's application context.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.RxOptional
import tuple.DecimalFormatter
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

internal class SalesCfLambda(private val viewModel: QuarterlyJournalOtherInfoViewModel) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String =
            DecimalFormatter.format(it.value?.salesCf)
                    ?: viewModel.applicationContext.getString(R.string.empty_default)
}
