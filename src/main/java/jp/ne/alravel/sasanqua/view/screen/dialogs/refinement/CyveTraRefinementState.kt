/*
 * Holds the refinement modal's state: the current condition's stock and deposit-type lists live in
 * two optional subjects, while depositTypes and stockInfoList hold separate lists written only by
 * setSelections. setCondition pushes a condition into the subjects, and buildCondition reads them
 * back into a new condition, so a round trip returns the same lists; a null condition or an empty
 * subject both come out as empty lists.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.models.CyveTraRefinementCondition
import jp.ne.alravel.sasanqua.models.RefinementStockInfo
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional

/** The refinement modal's view model under the name the modal gives it. */
typealias RefinementViewModel = CyveTraRefinementState

@RxStateful
class CyveTraRefinementState(override val kodein: Kodein) : KodeinAware {

    @RxState
    val depositTypeSubject = createOptionalSubject<List<DepositType>>()

    /** 全ての預り区分一覧 */
    var depositTypes: List<DepositType> = emptyList()
        private set

    @RxState
    val stockInfoSubject = createOptionalSubject<List<RefinementStockInfo>>()

    /** 全ての保有銘柄一覧 */
    var stockInfoList: List<RefinementStockInfo> = emptyList()
        private set

    fun setCondition(condition: CyveTraRefinementCondition?) {
        stockInfoSubject.onNextOptional(condition?.refinementStockInfoList ?: emptyList())
        depositTypeSubject.onNextOptional(condition?.depositTypeList ?: emptyList())
    }

    fun setSelections(
        depositTypeList: List<DepositType>,
        list: List<RefinementStockInfo>
    ) {
        this.depositTypes = depositTypeList
        this.stockInfoList = list
    }

    /**
     * Reads only the two subjects, so lists passed to setSelections do not reach the built
     * condition unless they were also pushed through setCondition.
     */
    fun buildCondition(): CyveTraRefinementCondition {
        return CyveTraRefinementCondition(
            refinementStockInfoList = stockInfoSubject.currentOptionalValue() ?: emptyList(),
            depositTypeList = depositTypeSubject.currentOptionalValue() ?: emptyList()
        )
    }
}
