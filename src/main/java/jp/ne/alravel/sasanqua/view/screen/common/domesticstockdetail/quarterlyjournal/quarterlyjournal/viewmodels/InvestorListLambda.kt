/*
 * Extracts the REIT investor names as a non-null list for display; unlike the title lambdas, it
 * needs no view model.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class InvestorListLambda :
    (RxOptional<QuarterlyJournalFinancialInfoForREIT>) -> List<String> {
    /**
     * Null entries are dropped, so [a, null, b] gives [a, b]; an empty optional or a null
     * investorList yields an empty list.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalFinancialInfoForREIT>): List<String> =
        it.value?.investorList?.filterNotNull() ?: listOf()
}
