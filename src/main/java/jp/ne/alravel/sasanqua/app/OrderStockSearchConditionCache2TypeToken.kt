package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.OrderStockSearchConditionCache2
import org.kodein.di.TypeReference

/**
 * Captures OrderStockSearchConditionCache2. OrderStockSearchConditionCache3TypeToken captures a different type,
 * OrderStockSearchConditionCache3.
 */
class OrderStockSearchConditionCache2TypeToken : TypeReference<OrderStockSearchConditionCache2>()
