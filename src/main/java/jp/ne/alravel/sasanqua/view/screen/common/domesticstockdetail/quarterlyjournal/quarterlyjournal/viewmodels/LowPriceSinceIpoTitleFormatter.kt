/*
 * Turns the optional other-info object into display text for its lowPriceSinceIpoTitle field,
 * using the view model's formatValue.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import simplex.laguna.core.rx.RxOptional

internal class LowPriceSinceIpoTitleFormatter(
    private val model: QuarterlyJournalOtherInfoViewModel
) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override fun invoke(p: RxOptional<QuarterlyJournalOtherInfo>): String {
        // An empty optional passes null to formatValue, which decides the output.
        return model.formatValue(p.value?.lowPriceSinceIpoTitle)
    }
}
