/*
 * Holds the state of the refinement dialog: tab, collateral type and selected margin stocks as
 * optional subjects, plus a plain list of candidate stocks. buildSearchCondition and
 * applyCondition convert between these subjects and a condition object.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.refinement

import jp.ne.alravel.sasanqua.enums.CollateralType
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesForTab
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesRefinementCondition
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional

@RxStateful
class TransferableSecuritiesRefinementViewModel(override val kodein: Kodein) : KodeinAware {
    val tabSubject = createOptionalSubject<TransferableSecuritiesForTab>()
    @RxState
    val collateralTypeSubject = createOptionalSubject<CollateralType>()
    @RxState
    val marginStockInfoListSubject = createOptionalSubject<List<MarginStockInfo>>()
    /**
     * Candidate stocks, held as a plain field that emits nothing on change; the presenter's
     * restoreState sets it.
     */
    var marginStockInfoList = emptyList<MarginStockInfo>()
    /**
     * The null entry means no collateral filter, followed by the two concrete types.
     */
    val collateralTypes: Array<CollateralType?> = arrayOf(null, CollateralType.PROTECT, CollateralType.SUBSTITUTE)

    /**
     * A missing selection becomes an empty list in the condition.
     */
    fun buildSearchCondition() = TransferableSecuritiesRefinementCondition(
        marginStockInfoList = marginStockInfoListSubject.currentOptionalValue() ?: emptyList(),
        collateralType = collateralTypeSubject.currentOptionalValue(),
    )

    /**
     * A null condition clears the stock selection to empty and the collateral type to null.
     */
    fun applyCondition(condition: TransferableSecuritiesRefinementCondition?) {
        this.marginStockInfoListSubject.onNextOptional(condition?.marginStockInfoList ?: emptyList())
        this.collateralTypeSubject.onNextOptional(condition?.collateralType)
    }
}
