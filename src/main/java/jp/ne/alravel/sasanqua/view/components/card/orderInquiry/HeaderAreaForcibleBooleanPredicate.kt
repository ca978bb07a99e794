/*
 * Tests whether a held stock order state carries a forcible execution type other than NORMAL.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import jp.ne.alravel.sasanqua.enums.ForcibleExecutionType
import simplex.laguna.core.rx.RxOptional

private object HeaderAreaForcibleBooleanPredicate : (RxOptional<StockOrderStateHolder>) -> Boolean {
    override fun invoke(it: RxOptional<StockOrderStateHolder>): Boolean {
        // An empty optional, a null state or a null type all yield false; only a non-null type
        // other than NORMAL gives true.
        return it.value?.stockOrderState?.forcibleExecutionType != null &&
                it.value?.stockOrderState?.forcibleExecutionType != ForcibleExecutionType.NORMAL
    }
}
