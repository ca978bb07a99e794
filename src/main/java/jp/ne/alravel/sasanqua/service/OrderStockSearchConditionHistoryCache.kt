/*
 * A SerializableCache of OrderStockSearchCondition values, kept as a type separate from
 * OrderStockSearchConditionCache2.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import simplex.laguna.util.cache.SerializableCache

class OrderStockSearchConditionHistoryCache(private val storeKeyPrefix: String) :
    SerializableCache<OrderStockSearchCondition>()
