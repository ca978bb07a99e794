package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.CyveTraRefinementCondition
import simplex.laguna.util.cache.SerializableCache

/**
 * A serializable cache of holding refinement conditions, built with a store key prefix.
 */
class CyveTraRefinementConditionCache(private val storeKeyPrefix: String) : SerializableCache<CyveTraRefinementCondition>()
