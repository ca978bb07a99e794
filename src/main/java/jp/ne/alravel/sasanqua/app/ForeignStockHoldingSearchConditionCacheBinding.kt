package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.ForeignStockHoldingSearchConditionCache
import org.kodein.di.DKodein as k_2

internal object ForeignStockHoldingSearchConditionCacheBinding: (k_2) -> ForeignStockHoldingSearchConditionCache {
    /**
     * The name string is the class name without the Cache suffix.
     */
    override fun invoke(s: k_2) = ForeignStockHoldingSearchConditionCache("ForeignStockHoldingSearchCondition")
}
