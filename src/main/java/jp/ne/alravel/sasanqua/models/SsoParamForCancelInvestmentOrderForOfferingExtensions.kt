/*
 * Builds a sample offering cancel parameter with fixed values.
 */
@file:JvmName("SsoParamForCancelInvestmentOrderForOfferingKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.InvestmentTradeType

/**
 * The positional order is code, trade type, order number, then input date.
 */
fun SsoParamForCancelInvestmentOrderForOffering.makeMockInstance() = SsoParamForCancelInvestmentOrderForOffering(
    "60.51",
    InvestmentTradeType.ACQUIRING,
    "12345",
    "20210630",
)
