package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.OrderStockSearchConditionCache2
import org.kodein.di.DKodein as k_2

internal object OrderStockSearchConditionCache2Binding: (k_2) -> OrderStockSearchConditionCache2 {
    /**
     * Shares its name string with OrderStockSearchConditionCache3, so keep the two matching.
     */
    override fun invoke(s: k_2) = OrderStockSearchConditionCache2("DomesticOrderStockSearchCondition")
}
