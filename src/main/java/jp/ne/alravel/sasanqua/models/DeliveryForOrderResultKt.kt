/*
 * Mock factory for DeliveryForOrderResult.
 */
@file:JvmName("DeliveryForOrderResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * Returns a new stock-unit result with no deposits, only the margin regulation flag set, fixed
 * Japanese names and a trading unit of 100.
 */
fun DeliveryForOrderResult.makeMockInstance(): DeliveryForOrderResult {
    return DeliveryForOrderResult(
        deposits = emptyList(),
        isMarginRegulated = true,
        isMiniRegulated = false,
        isRegulated = false,
        name = "マツキヨココカラ＆カンパニー",
        shortName = "マツキヨココカラ",
        tradingUnit = "100",
        unitType = UnitType.STOCK
    )
}
