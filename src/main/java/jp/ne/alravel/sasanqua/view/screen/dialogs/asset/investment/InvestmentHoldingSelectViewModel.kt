/*
 * Keeps the current selection of holdings in an optional Rx subject, beside the full list of
 * holdings that can be chosen. createSearchCondition wraps the current selection in a search
 * condition, giving an empty list when none is set. publishSearchCondition works the other way,
 * pushing a condition's list into the subject; a null condition publishes an empty list.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment

import jp.ne.alravel.sasanqua.models.InvestmentHoldingSearchCondition
import jp.ne.alravel.sasanqua.models.InvestmentHoldingStockInfo
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional

class InvestmentHoldingSelectViewModel(override val kodein: Kodein) : KodeinAware {

    @RxState
    val selectionSubject = createOptionalSubject<List<InvestmentHoldingStockInfo>>()

    /**
     * A plain, unobserved list of all choices; the coordinator passes it to the modal as
     * "refinementList".
     */
    var stockList = emptyList<InvestmentHoldingStockInfo>()

    fun createSearchCondition(): InvestmentHoldingSearchCondition {
        // With no current value, this gives a condition holding an empty list.
        return InvestmentHoldingSearchCondition(selectionSubject.currentOptionalValue().orEmpty())
    }

    fun publishSearchCondition(searchCondition: InvestmentHoldingSearchCondition?) {
        selectionSubject.onNextOptional(searchCondition?.investmentHoldingStockInfoList.orEmpty())
    }

}
