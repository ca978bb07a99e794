/*
 * A SerializableCache of DomesticMarginSearchCondition values, kept as a type separate from
 * DomesticMarginSearchConditionCache though it has the same shape.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import simplex.laguna.util.cache.SerializableCache

class DomesticMarginSearchConditionHistoryCache(private val storeKeyPrefix: String) :
    SerializableCache<DomesticMarginSearchCondition>()
