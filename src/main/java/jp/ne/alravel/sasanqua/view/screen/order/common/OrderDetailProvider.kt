/*
 * Exposes the StockOrderDetailSource that detail views read order data from.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

interface OrderDetailProvider {
    val source: StockOrderDetailSource
}
