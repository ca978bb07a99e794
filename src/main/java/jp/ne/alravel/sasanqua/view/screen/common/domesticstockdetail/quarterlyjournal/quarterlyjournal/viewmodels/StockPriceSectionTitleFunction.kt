/*
 * Builds the REIT stock price section heading by appending a parenthesised yen unit to the
 * record's title, with a placeholder for a missing title.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import simplex.laguna.core.rx.RxOptional

/**
 * 株価:セクションタイトル
 */
internal class StockPriceSectionTitleFunction(
    private val viewModel: QuarterlyJournalFinancialInfoViewModel
) : (RxOptional<QuarterlyJournalFinancialInfoForREIT>) -> String {
    /**
     * A title of "T" becomes "T" plus the left parenthesis, yen unit and right parenthesis
     * strings, in that order. A null or empty title skips the whole chain and returns
     * R.string.empty_default, so the unit never appears alone.
     */
    override fun invoke(
        it: RxOptional<QuarterlyJournalFinancialInfoForREIT>
    ): String = it.value?.stockPriceSectionTitle
        ?.takeIf { item ->
            item.isNotEmpty()
        }?.plus(
            viewModel.applicationContext.getString(R.string.common_doublebyte_parenthesis_left)
        )?.plus(
            viewModel.applicationContext.getString(R.string.unit_yen)
        )?.plus(
            viewModel.applicationContext.getString(R.string.common_doublebyte_parenthesis_right)
        ) ?: viewModel.applicationContext.getString(R.string.empty_default)
}
