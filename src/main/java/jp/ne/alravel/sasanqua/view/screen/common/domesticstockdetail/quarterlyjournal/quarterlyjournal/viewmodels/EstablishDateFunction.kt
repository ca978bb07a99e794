/*
 * Gives display text for a basic-info record's establish date through the view model's translate,
 * with no date parsing here.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

/**
 * 設定年月日 表示制御
 */
internal class EstablishDateFunction(private val viewModel: QuarterlyJournalBasicInfoViewModel) :
    (RxOptional<QuarterlyJournalBasicInfo>) -> String {
    /**
     * An empty optional passes null to translate.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String =
        viewModel.translate(it.value?.establishDate)
}
