/*
 * Converts an optional other-info model into display text for the foreign shareholder ratio,
 * formatted with the fixed-fraction decimal helper.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional

class ForeignRatioText(
    private val viewModel: QuarterlyJournalOtherInfoViewModel
) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    /**
     * A null ratio, including the case of an empty option, reaches format as null; any null result
     * falls back to the empty_default resource string.
     */
    override operator fun invoke(
        it: RxOptional<QuarterlyJournalOtherInfo>
    ): String = FixedFractionDecimal
        .format(it.value?.stockholderCompositionForeignRatio)
        ?: viewModel.applicationContext.getString(R.string.empty_default)
}
