/*
 * Stateless mapper that returns the margin order's code unchanged as a CharSequence.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.models.OrderStockInfo

internal object MarginOrderCode : Function1<OrderStockInfo, CharSequence> {
    override fun invoke(order: OrderStockInfo): CharSequence {
        return order.code
    }
}
