package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.OrderStockSearchConditionCache2
import org.kodein.di.TypeReference

/**
 * Captures OrderStockSearchConditionCache2. ServiceTypeToken2 captures a different type,
 * OrderStockSearchConditionCache3.
 */
class ServiceTypeToken5 : TypeReference<OrderStockSearchConditionCache2>()
