/*
 * Maps an optional non-REIT basic-info value to phone number text through the shared view model's
 * translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

internal class PhoneNumberMapper(
    private val model: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String {
        // A missing info object passes null to translate instead of a phone number.
        return model.translate(it.value?.phoneNumber)
    }
}
