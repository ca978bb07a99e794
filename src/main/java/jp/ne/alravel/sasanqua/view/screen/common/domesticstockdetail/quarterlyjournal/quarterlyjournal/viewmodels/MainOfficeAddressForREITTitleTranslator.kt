/*
 * Picks the REIT main office heading from string resources, so the heading shows only when an
 * address exists and shows the empty placeholder otherwise.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class MainOfficeAddressForREITTitleTranslator(
        private val viewModel: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForREIT>) -> String? {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForREIT>): String? {
        val mainOfficeAddress = it.value?.mainOfficeAddress
        // This covers an absent optional value as well as a null or "" address; an address made
        // only of spaces counts as present and gets the heading.
        if (mainOfficeAddress.isNullOrEmpty()) {
            // mainOfficeAddressが空の場合、空表示用の文字列を表示する
            return viewModel.applicationContext.getString(R.string.empty_default)
        } else {
            // The heading is a fixed resource rather than a model field passed through translate,
            // so its wording does not change with the data.
            return viewModel.applicationContext.getString(R.string.stock_detail_label_mainOfficeTitle)
        }
    }
}
