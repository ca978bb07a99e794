/*
 * Keeps a chart refinement condition in a serializable cache; cache(versionKnown) wraps whatever
 * getInfo returns as data for that version in an RxOptional.
 */
package jp.ne.alravel.sasanqua.service

import simplex.laguna.core.rx.RxOptional
import jp.ne.alravel.sasanqua.models.CyveTraRefinementCondition
import simplex.laguna.util.cache.SerializableCache

class CyveTraRefinementConditionCache(private val storeKeyPrefix: String) : SerializableCache<CyveTraRefinementCondition>() {

    /** The holdings screen's name for reading the cached condition. */
    fun cache(versionKnown: Int?): RxOptional<CyveTraRefinementCondition> = RxOptional(getInfo(versionKnown).data)
}
