/*
 * Converts an optional REIT basic-info value into the phone number text, using the view model's
 * translate for formatting.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class PhoneNumberForREITMapper(
    private val model: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForREIT>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForREIT>): String {
        // Both an empty optional and a null phoneNumber reach translate as the same null argument.
        return model.translate(it.value?.phoneNumber)
    }
}
