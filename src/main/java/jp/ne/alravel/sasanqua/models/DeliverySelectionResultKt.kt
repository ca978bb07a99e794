/*
 * Builds a new instance from fixed sample values and ignores the receiver. Numeric-looking fields
 * are given as strings such as "2000", while the three amounts are Long literals.
 */
@file:JvmName("DeliverySelectionResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.GeneralContractType

fun DeliverySelectionResult.makeMockInstance(): DeliverySelectionResult {
    // Date strings use the yyyy-MM-dd form, for example 2021-06-30.
    return DeliverySelectionResult(
        expenses = "2000",
        finalLimitedDate = "2022-09-30",
        generalContractType = GeneralContractType.SIX_MONTHS,
        limitedDate = "2021-12-20",
        marginValue = "1000",
        name = "トヨタ",
        openDate = "2021-06-30",
        orderAmount = 1000,
        orderEnableAmount = 1000,
        positionAmount = 19800,
        positionId = "2",
        positionPrice = "5000",
        previousProfitLoss = "800",
        profitLoss = "1200"
    )
}
