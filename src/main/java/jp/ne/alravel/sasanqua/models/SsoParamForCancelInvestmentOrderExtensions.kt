/*
 * Builds a sample investment-order cancel parameter with fixed values.
 */
@file:JvmName("SsoParamForCancelInvestmentOrderKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.InvestmentTradeType
import jp.ne.alravel.sasanqua.enums.SwitchingType

/**
 * The positional order is code, trade type, order number, switching type, then input date.
 */
fun SsoParamForCancelInvestmentOrder.makeMockInstance() = SsoParamForCancelInvestmentOrder(
    "60.51",
    InvestmentTradeType.ACQUIRING,
    "12345",
    SwitchingType.NORMAL,
    "20210630",
)
