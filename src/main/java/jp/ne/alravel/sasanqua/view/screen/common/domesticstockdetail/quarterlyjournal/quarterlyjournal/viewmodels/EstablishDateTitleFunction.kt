/*
 * Gives the establish date title for a basic-info record by passing its establishDateTitle to the
 * view model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

/**
 * 設定年月日タイトル 表示制御
 */
internal class EstablishDateTitleFunction(private val viewModel: QuarterlyJournalBasicInfoViewModel) :
    (RxOptional<QuarterlyJournalBasicInfo>) -> String {
    /**
     * An empty optional passes null to translate.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String =
        viewModel.translate(it.value?.establishDateTitle)
}
