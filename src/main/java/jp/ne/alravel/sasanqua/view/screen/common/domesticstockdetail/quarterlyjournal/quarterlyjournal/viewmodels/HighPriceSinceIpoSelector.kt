/*
 * Maps the optional other-info model to the high-price-since-IPO value, passed unchanged to the
 * view model's formatValue.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

import simplex.laguna.core.rx.RxOptional

internal class HighPriceSinceIpoSelector(private val model: QuarterlyJournalOtherInfoViewModel) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String {
        // Unlike the cash flow values, this one goes through formatValue, not DecimalFormatter.
        return model.formatValue(it.value?.highPriceSinceIpo)
    }
}
