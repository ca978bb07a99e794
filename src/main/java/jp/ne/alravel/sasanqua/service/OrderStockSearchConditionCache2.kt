/*
 * A SerializableCache of OrderStockSearchCondition values that adds only a private storeKeyPrefix
 * constructor property.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import simplex.laguna.util.cache.SerializableCache

class OrderStockSearchConditionCache2(private val storeKeyPrefix: String) :
    SerializableCache<OrderStockSearchCondition>()
