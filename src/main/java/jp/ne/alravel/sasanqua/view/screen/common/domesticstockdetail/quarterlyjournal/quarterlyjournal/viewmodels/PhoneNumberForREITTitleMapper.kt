/*
 * Chooses the heading shown above a REIT phone number: the phone label when a non-empty number
 * exists, otherwise the empty default string resource.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class PhoneNumberForREITTitleMapper(
    private val model: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForREIT>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForREIT>): String {
        // Empty optional or null phoneNumber makes the chain null, so the elvis gives
        // empty_default; "" gives false, also empty_default; "x" gives true, so the label.
        return it.value?.phoneNumber?.isNotEmpty()?.let { status ->
            if (status) {
                model.applicationContext.getString(R.string.stock_detail_label_phoneNumber)
            } else {
                model.applicationContext.getString(R.string.empty_default)
            }
        } ?: model.applicationContext.getString(R.string.empty_default)
    }
}
