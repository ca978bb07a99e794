/*
 * Returns a fixed sample with an empty details list and ignores the receiver's values.
 */
@file:JvmName("DomesticInvestmentPositionResultV2Kt")

package jp.ne.alravel.sasanqua.models

fun DomesticInvestmentPositionResultV2.makeMockInstance() = DomesticInvestmentPositionResultV2(
    currentValue = "185175",
    details = emptyList(),
    totalProfitLoss = "85175"
)
