/*
 * Builds a fixed sample SsoParamForReceiptOrderDetail, and JvmName lets Java call it as a static
 * method taking the receiver as its argument.
 */
@file:JvmName("SsoParamForReceiptOrderDetailKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * Ignores the receiver and returns a new object each call; orderAmount equals orderEnableAmount
 * (1000), both below positionAmount (19800).
 */
fun SsoParamForReceiptOrderDetail.makeMockInstance() = SsoParamForReceiptOrderDetail(
    depositType = DepositType.GENERAL,
    expenses = "2000",
    generalContractType = GeneralContractType.NEVER_EXPIRES,
    limitedDate = "2021-12-20",
    limitedDateForDisplay = "2021-06-30",
    marginValue = "1000",
    openDate = "2021-06-30",
    orderAmount = 1000L,
    orderEnableAmount = 1000L,
    positionAmount = 19800L,
    positionId = "12345",
    positionPrice = "5000",
    previousProfitLoss = "800",
    profitLoss = "1200"
)
