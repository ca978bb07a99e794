/*
 * Keeps the dialog's state in two places: the selected holdings in an observable optional subject,
 * and the full candidate list in a plain field. The search condition is both built from and
 * written back into that subject, so selection and condition share one source.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingInfo
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingSearchCondition
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalBehaviorSubject

class ForeignStockHoldingRefinementViewModel(override val kodein: Kodein) : KodeinAware {

    @RxState
    private val foreignStockHoldingInfoList = optionalBehaviorSubject<List<ForeignStockHoldingInfo>>()

    /**
     * Plain field, not observable: replacing it notifies nobody.
     */
    private var refinementList: List<ForeignStockHoldingInfo> = emptyList()

    fun searchCondition(): ForeignStockHoldingSearchCondition {
        // A missing selection becomes an empty list, so the condition never carries null.
        return ForeignStockHoldingSearchCondition(foreignStockHoldingInfoList.currentOptionalValue() ?: emptyList())
    }

    fun selectedHoldings(): BehaviorSubject<RxOptional<List<ForeignStockHoldingInfo>>> {
        return foreignStockHoldingInfoList
    }

    fun setSearchCondition(condition: ForeignStockHoldingSearchCondition?) {
        // A null condition stores an empty list, so the subject always holds a value after this
        // call.
        foreignStockHoldingInfoList.onNextOptional(condition?.foreignStockHoldingInfoList ?: emptyList())
    }

    fun refinements(): List<ForeignStockHoldingInfo> = refinementList
    fun setRefinements(list: List<ForeignStockHoldingInfo>) {
        refinementList = list
    }
}
