package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.ForeignStockHoldingSearchCondition
import simplex.laguna.util.cache.SerializableCache

/**
 * Adds no members. Storage behaviour comes from SerializableCache, typed to
 * ForeignStockHoldingSearchCondition.
 */
class ForeignStockHoldingSearchConditionCache(
    private val storeKeyPrefix: String,
) : SerializableCache<ForeignStockHoldingSearchCondition>() {
}
