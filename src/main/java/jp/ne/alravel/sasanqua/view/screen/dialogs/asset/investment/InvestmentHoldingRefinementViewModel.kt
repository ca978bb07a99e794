package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.InvestmentHoldingSearchCondition
import jp.ne.alravel.sasanqua.models.InvestmentHoldingStockInfo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.optionalBehaviorSubject

/**
 * The funds chosen in the refinement modal, and the funds held that can be chosen from.
 */
class InvestmentHoldingRefinementViewModel {

    val selectionSubject: BehaviorSubject<RxOptional<List<InvestmentHoldingStockInfo>>> =
        optionalBehaviorSubject()

    var refinementList: List<InvestmentHoldingStockInfo> = emptyList()

    /** A new condition from the current selection; no selection gives the default condition. */
    fun searchCondition(): InvestmentHoldingSearchCondition =
        InvestmentHoldingSearchCondition(selectionSubject.currentOptionalValue() ?: emptyList())
}
