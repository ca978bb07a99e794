package jp.ne.alravel.sasanqua.service

import simplex.laguna.core.rx.RxOptional
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingSearchCondition
import simplex.laguna.util.cache.SerializableCache

/**
 * Storage behaviour comes from SerializableCache, typed to
 * ForeignStockHoldingSearchCondition.
 */
class ForeignStockHoldingSearchConditionCache(
    private val storeKeyPrefix: String,
) : SerializableCache<ForeignStockHoldingSearchCondition>() {

    /** The holdings screen's names for reading and storing the condition. */
    fun get(versionKnown: Int?): RxOptional<ForeignStockHoldingSearchCondition> = RxOptional(getInfo(versionKnown).data)

    fun set(condition: ForeignStockHoldingSearchCondition) { store(condition) }
}
