/*
 * Converts an optional other-info model into display text for the specific stock ratio, formatted
 * with the fixed-fraction decimal helper.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional

class SpecificStockRatioText(
        private val viewModel: QuarterlyJournalOtherInfoViewModel
) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    /**
     * A missing ratio or an empty option reaches format as null; whenever format returns null, the
     * empty_default resource string is returned instead.
     */
    override operator fun invoke(
            it: RxOptional<QuarterlyJournalOtherInfo>
    ): String = FixedFractionDecimal
            .format(it.value?.stockholderCompositionSpecificStockRatio)
            ?: viewModel.applicationContext.getString(R.string.empty_default)
}
