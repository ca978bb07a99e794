/*
 * Holds an InvestmentHoldingSearchCondition in a SerializableCache that is built with a store key
 * prefix. get wraps the data that getInfo returns for the known version in RxOptional, and set
 * hands a condition to store.
 */
package jp.ne.alravel.sasanqua.service

import simplex.laguna.core.rx.RxOptional
import jp.ne.alravel.sasanqua.models.InvestmentHoldingSearchCondition
import simplex.laguna.util.cache.SerializableCache

class InvestmentHoldingSearchConditionCache(private val storeKeyPrefix: String) : SerializableCache<InvestmentHoldingSearchCondition>() {

    /** The holdings screen's names for reading and storing the condition. */
    fun get(versionKnown: Int?): RxOptional<InvestmentHoldingSearchCondition> = RxOptional(getInfo(versionKnown).data)

    fun set(condition: InvestmentHoldingSearchCondition) { store(condition) }
}
