/*
 * Builds an OrderStockSearchConditionCache2 named "DomesticOrderStockSearchCondition", the same
 * fixed string that the OrderStockSearchConditionCache3 binding passes.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.OrderStockSearchConditionCache2
import org.kodein.di.DKodein

internal object OrderStockSearchConditionCache2Binding: (DKodein) -> OrderStockSearchConditionCache2 {
    override fun invoke(s: DKodein) = OrderStockSearchConditionCache2("DomesticOrderStockSearchCondition")
}
