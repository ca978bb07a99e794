/*
 * Builds an OrderStockSearchConditionCache3 with the name "DomesticOrderStockSearchCondition",
 * which it shares with the OrderStockSearchConditionCache2 binding; the container is unused.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.OrderStockSearchConditionCache3
import org.kodein.di.DKodein

internal object OrderStockSearchConditionCache3Binding: (DKodein) -> OrderStockSearchConditionCache3 {
    override fun invoke(s: DKodein) = OrderStockSearchConditionCache3("DomesticOrderStockSearchCondition")
}
