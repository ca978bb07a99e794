/*
 * Builds an order route parameter that holds only a foreign stock order, with its other two slots
 * left null.
 */
package jp.ne.alravel.sasanqua.extensions

import jp.ne.alravel.sasanqua.models.ForeignStockOrderActionParam
import jp.ne.alravel.sasanqua.models.GeneralOrderActionRouteParam

fun GeneralOrderActionRouteParam.Companion.fromForeignStockOrder(
    foreignStockOrder: ForeignStockOrderActionParam
) = GeneralOrderActionRouteParam(null, foreignStockOrder, null)
