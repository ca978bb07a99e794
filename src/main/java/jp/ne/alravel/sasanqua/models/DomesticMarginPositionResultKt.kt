/*
 * Returns a fixed sample marked as opened, with no details, ignoring the receiver.
 */
@file:JvmName("DomesticMarginPositionResultKt")

package jp.ne.alravel.sasanqua.models

fun DomesticMarginPositionResult.makeMockInstance() = DomesticMarginPositionResult(
  accountOpeningStatus = true,
  details = emptyList(),
  totalProfitLoss = "185175")
