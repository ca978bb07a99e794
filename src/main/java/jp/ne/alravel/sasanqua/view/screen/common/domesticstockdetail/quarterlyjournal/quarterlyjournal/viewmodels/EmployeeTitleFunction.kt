/*
 * Gives display text for a basic-info record's employee title field through the view model's
 * translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

/**
 * 連結社員数タイトル 表示制御
 */
internal class EmployeeTitleFunction(private val viewModel: QuarterlyJournalBasicInfoViewModel) :
        (RxOptional<QuarterlyJournalBasicInfo>) -> String {
    /**
     * An empty optional or a null title passes null to translate.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String =
            viewModel.translate(it.value?.employeeTitle)
}
