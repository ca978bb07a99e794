/*
 * Builds an InvestmentHoldingSearchConditionCache under the fixed name
 * "RefinementSearchCondition", which differs from the class name; the container is unused.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.InvestmentHoldingSearchConditionCache
import org.kodein.di.DKodein

internal object InvestmentHoldingSearchConditionCacheBinding: (DKodein) -> InvestmentHoldingSearchConditionCache {
    override fun invoke(s: DKodein) = InvestmentHoldingSearchConditionCache("RefinementSearchCondition")
}
