/*
 * Picks the heading for the non-REIT phone number row: the phone label if a non-empty number is
 * present, else the empty default string resource.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

internal class PhoneNumberWithBranchOfficeInformationTitleMapper(
    private val model: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String {
        // Empty optional or null phoneNumber ends the chain as null and the elvis returns
        // empty_default; "" gives false, also empty_default; "x" gives the label.
        return it.value?.phoneNumber?.isNotEmpty()?.let { status ->
            if (status) {
                model.applicationContext.getString(R.string.stock_detail_label_phoneNumber)
            } else {
                model.applicationContext.getString(R.string.empty_default)
            }
        } ?: model.applicationContext.getString(R.string.empty_default)
    }
}
