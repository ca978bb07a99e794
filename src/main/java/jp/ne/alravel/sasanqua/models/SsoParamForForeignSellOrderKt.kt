/*
 * Provides a fixed mock sell order parameter and ignores the receiver.
 */
@file:JvmName("SsoParamForForeignSellOrderKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType

fun SsoParamForForeignSellOrder.makeMockInstance(): SsoParamForForeignSellOrder {
    // By position, orderAmount is "100", positionAmount is "1000" and the sellable fractional
    // count is "15".
    return SsoParamForForeignSellOrder(
        "A002",
        DepositType.GENERAL,
        "100",
        "1000",
        "100",
        "15"
    )
}
