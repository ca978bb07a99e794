/*
 * Caches one OrderStockSearchCondition through SerializableCache, taking a key prefix and adding
 * no methods.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import simplex.laguna.util.cache.SerializableCache

class OrderStockSearchConditionCache(private val storeKeyPrefix: String) : SerializableCache<OrderStockSearchCondition>()
