package jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic

import jp.ne.alravel.sasanqua.models.StockOrderStateResult

/**
 * Adds no members and differs from DomesticOrderItem only by its type.
 */
internal class DefaultDomesticOrderItem(datum: StockOrderStateResult) : DomesticOrderItem(datum)

/** The taller row of an order under forcible execution, under the name the list builder uses. */
internal typealias ForcibleExecutionDomesticOrderItem = DefaultDomesticOrderItem
