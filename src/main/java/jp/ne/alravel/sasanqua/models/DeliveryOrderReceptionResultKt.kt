/*
 * Extension that returns a new instance filled with fixed sample values; the receiver itself is
 * never read.
 */
@file:JvmName("DeliveryOrderReceptionResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.UnitType

fun DeliveryOrderReceptionResult.makeMockInstance(): DeliveryOrderReceptionResult {
    return DeliveryOrderReceptionResult(
        doubleRequestToken = "aaa",
        isReserved = true,
        name = "花王",
        unitType = UnitType.STOCK
    )
}
