package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.OrderStockSearchConditionCache3
import org.kodein.di.DKodein as k_2

internal object OrderStockSearchConditionCache3Binding: (k_2) -> OrderStockSearchConditionCache3 {
    /**
     * Passes the same name string as OrderStockSearchConditionCache2, so change both together.
     */
    override fun invoke(s: k_2) = OrderStockSearchConditionCache3("DomesticOrderStockSearchCondition")
}
