package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.InvestmentHoldingSearchConditionCache
import org.kodein.di.DKodein as k_2

internal object InvestmentHoldingSearchConditionCacheBinding: (k_2) -> InvestmentHoldingSearchConditionCache {
    /**
     * The name string "RefinementSearchCondition" does not follow the class name, unlike the other
     * condition caches.
     */
    override fun invoke(s: k_2) = InvestmentHoldingSearchConditionCache("RefinementSearchCondition")
}
