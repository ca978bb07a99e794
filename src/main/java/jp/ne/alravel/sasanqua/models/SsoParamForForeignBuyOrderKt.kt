/*
 * Returns a new fixed mock buy order parameter; the receiver is ignored.
 */
@file:JvmName("SsoParamForForeignBuyOrderKt")

package jp.ne.alravel.sasanqua.models

fun SsoParamForForeignBuyOrder.makeMockInstance(): SsoParamForForeignBuyOrder {
    return SsoParamForForeignBuyOrder("A002")
}
