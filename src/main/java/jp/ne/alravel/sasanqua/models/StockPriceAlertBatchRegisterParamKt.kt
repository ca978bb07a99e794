/*
 * Builds a mock register param whose alerts list stays null, ignoring its receiver.
 */
@file:JvmName("StockPriceAlertBatchRegisterParamKt")

package jp.ne.alravel.sasanqua.models

fun StockPriceAlertBatchRegisterParam.makeMockInstance() = StockPriceAlertBatchRegisterParam()
