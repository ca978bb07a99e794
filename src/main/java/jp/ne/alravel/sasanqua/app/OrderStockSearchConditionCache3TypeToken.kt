package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.OrderStockSearchConditionCache3
import org.kodein.di.TypeReference

/**
 * Captures OrderStockSearchConditionCache3, a different type from the
 * OrderStockSearchConditionCache2 in OrderStockSearchConditionCache2TypeToken.
 */
class OrderStockSearchConditionCache3TypeToken : TypeReference<OrderStockSearchConditionCache3>()
