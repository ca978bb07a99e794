/*
 * Chooses the stock-name title text for a basic-info record, reading strings through the view
 * model's application context.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

/**
 * 株式名 表示制御
 */
internal class CorporationNameTitleFunction(private val viewModel: QuarterlyJournalBasicInfoViewModel) :
    (RxOptional<QuarterlyJournalBasicInfo>) -> String {
    /**
     * Only presence is checked and the name itself is never shown: an empty optional or a null or
     * empty corporation name yields empty_default.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String =
        if (it.value?.corporationName.isNullOrEmpty()) {
            viewModel.applicationContext.getString(R.string.empty_default)
        } else {
            viewModel.applicationContext.getString(R.string.stock_detail_label_stockName)
        }
}
