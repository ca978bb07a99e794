/*
 * Holds the refinement state: the full list of stocks that can be chosen, and a reactive selection
 * of those stocks that converts to and from a PriceAlertSearchCondition.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement

import jp.ne.alravel.sasanqua.models.PriceAlertSearchCondition
import jp.ne.alravel.sasanqua.models.PriceAlertStockInfo
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional

@RxStateful
class PriceAlertRefinementViewModel (
    override val kodein: Kodein,
) : KodeinAware {

    @RxState
    val selectionSubject = createOptionalSubject<List<PriceAlertStockInfo>>()

    var stockInfos: List<PriceAlertStockInfo> = emptyList()
        private set

    fun buildSearchCondition(): PriceAlertSearchCondition {
        // An absent selection becomes an empty list, so the returned condition is never built from
        // null.
        return PriceAlertSearchCondition(selectionSubject.currentOptionalValue ?: emptyList())
    }

    fun setStockInfos(list: List<PriceAlertStockInfo>) {
        stockInfos = list
    }

    fun applySearchCondition(
        condition: PriceAlertSearchCondition?,
    ) {
        // A null condition resets the selection to an empty list rather than leaving it absent.
        selectionSubject.onNextOptional(
            condition?.priceAlertStockInfoList ?: emptyList(),
        )
    }
}
