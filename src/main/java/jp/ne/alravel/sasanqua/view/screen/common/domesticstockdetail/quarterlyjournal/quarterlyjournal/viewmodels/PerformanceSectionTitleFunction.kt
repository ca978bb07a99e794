/*
 * Maps an optional REIT quarterly financial record to the heading of its performance section.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import simplex.laguna.core.rx.RxOptional

/**
 * 運用実績情報:セクションタイトル
 */
internal class PerformanceSectionTitleFunction(
    private val viewModel: QuarterlyJournalFinancialInfoViewModel
) : (RxOptional<QuarterlyJournalFinancialInfoForREIT>) -> String {
    /**
     * The title is read through the optional's value, and null is passed on when either is
     * missing, so displayTitle decides the fallback text.
     */
    override fun invoke(
        it: RxOptional<QuarterlyJournalFinancialInfoForREIT>
    ): String = viewModel.displayTitle(it.value?.performanceSectionTitle)
}
