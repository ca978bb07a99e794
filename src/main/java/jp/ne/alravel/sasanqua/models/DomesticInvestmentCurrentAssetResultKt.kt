/*
 * Returns a fixed sample with string amounts and ignores the receiver's own values.
 */
@file:JvmName("DomesticInvestmentCurrentAssetResultKt")

package jp.ne.alravel.sasanqua.models

fun DomesticInvestmentCurrentAssetResult.makeMockInstance() = DomesticInvestmentCurrentAssetResult(
    currentValue = "46565900",
    totalProfitLoss = "185175")
