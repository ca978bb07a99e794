/*
 * Shows REIT net assets as the raw text received, without the amount formatter the ETF variant
 * uses, and substitutes a default for placeholder values.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class NetAssetsForReitLambda(private val viewModel: QuarterlyJournalFinancialInfoViewModel) :
    (RxOptional<QuarterlyJournalFinancialInfoForREIT>) -> String {
    /**
     * The value is kept only when it is non-empty and not equal to the mark_hyphen resource; "" or
     * that hyphen mark, like an absent value, falls to empty_default.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalFinancialInfoForREIT>): String =
        it.value?.netAssets?.takeIf { netAssets ->
            netAssets.isNotEmpty() && netAssets != viewModel.applicationContext.getString(R.string.mark_hyphen)
        } ?: viewModel.applicationContext.getString(R.string.empty_default)
}
