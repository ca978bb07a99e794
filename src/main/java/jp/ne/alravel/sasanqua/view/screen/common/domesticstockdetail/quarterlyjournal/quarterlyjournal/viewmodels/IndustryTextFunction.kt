/*
 * Builds the industry text for a basic-info record as the industry name followed by its code in
 * double-byte parentheses. The result is empty_default when either part is missing.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

/**
 * 業種 表示制御
 */
internal class IndustryTextFunction(private val viewModel: QuarterlyJournalBasicInfoViewModel) :
    (RxOptional<QuarterlyJournalBasicInfo>) -> String {
    /**
     * Both industry and industryCode must be non-empty; an empty optional makes both null.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String =
        it.value?.industry.let { i ->
            it.value?.industryCode.let { code ->
                if (i.isNullOrEmpty() || code.isNullOrEmpty()) {
                    viewModel.applicationContext.getString(R.string.empty_default)
                } else {
                    // For example, industry X with code 1234 gives X, the left parenthesis string,
                    // 1234, then the right parenthesis string.
                    i +
                            viewModel.applicationContext.getString(R.string.common_doublebyte_parenthesis_left) +
                            code +
                            viewModel.applicationContext.getString(R.string.common_doublebyte_parenthesis_right)
                }
            }
        }
}
