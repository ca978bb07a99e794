/*
 * A SerializableCache of DomesticMarginSearchCondition values that adds only a private
 * storeKeyPrefix constructor property.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import simplex.laguna.util.cache.SerializableCache

class DomesticMarginSearchConditionCache(private val storeKeyPrefix: String) :
    SerializableCache<DomesticMarginSearchCondition>()
