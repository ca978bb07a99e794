/*
 * Builds a sample foreign-stock cancel parameter with order number 12345.
 */
@file:JvmName("SsoParamForCancelForeignStockOrderKt")

package jp.ne.alravel.sasanqua.models

fun SsoParamForCancelForeignStockOrder.makeMockInstance() = SsoParamForCancelForeignStockOrder(
    "12345",
)
