/*
 * Gives SerializableCache a concrete type for OrderStockSearchCondition values, adding no members.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import simplex.laguna.util.cache.SerializableCache

class OrderStockSearchConditionCache3(
    private val storeKeyPrefix: String,
) : SerializableCache<OrderStockSearchCondition>() {
}
