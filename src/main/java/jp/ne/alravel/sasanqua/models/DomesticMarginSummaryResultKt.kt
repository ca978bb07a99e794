/*
 * Returns a fixed sample with empty details, ignoring the receiver.
 */
@file:JvmName("DomesticMarginSummaryResultKt")

package jp.ne.alravel.sasanqua.models

fun DomesticMarginSummaryResult.makeMockInstance() = DomesticMarginSummaryResult(
  details = listOf(),
  totalProfitLoss = "185175")
