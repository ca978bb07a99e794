/*
 * Creates a ForeignStockHoldingSearchConditionCache named with the fixed string
 * "ForeignStockHoldingSearchCondition"; the Kodein container argument is not used.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.ForeignStockHoldingSearchConditionCache
import org.kodein.di.DKodein

internal object ForeignStockHoldingSearchConditionCacheBinding: (DKodein) -> ForeignStockHoldingSearchConditionCache {
    override fun invoke(s: DKodein) = ForeignStockHoldingSearchConditionCache("ForeignStockHoldingSearchCondition")
}
