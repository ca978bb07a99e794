/*
 * Chooses the industry title for a basic-info record with the same presence test as
 * IndustryTextFunction. The title and the industry text are therefore both empty_default or both
 * filled.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

/**
 * 業種 表示制御
 */
internal class IndustryTextTitleFunction(private val viewModel: QuarterlyJournalBasicInfoViewModel) :
    (RxOptional<QuarterlyJournalBasicInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String =
        it.value?.industry.let { i ->
            it.value?.industryCode.let { code ->
                if (i.isNullOrEmpty() || code.isNullOrEmpty()) {
                    // Either field being null or empty, including an empty optional, selects
                    // empty_default.
                    viewModel.applicationContext.getString(R.string.empty_default)
                } else {
                    viewModel.applicationContext.getString(R.string.stock_detail_label_industryTitle)
                }
            }
        }
}
