/*
 * Builds fixed sample data for StockForOrderResult; JvmName sets the Java facade class, so Java
 * code calls StockForOrderResultKt.makeMockInstance(instance).
 */
@file:JvmName("StockForOrderResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * All seventeen properties are overridden in copy, so the result is the same whatever the receiver
 * holds, and the receiver itself is left unchanged.
 */
fun StockForOrderResult.makeMockInstance() : StockForOrderResult {
    return this.copy(
        bestExecutionMarketType = ExchangeType.TSE,
        businessDate = "2022-01-05",
        depositTypes = listOf(),
        displayCollateralType = true,
        isRegulated = true,
        lowerLimit = "500",
        marketType = listOf(),
        name = "マツキヨココカラ＆カンパニー",
        orderWarning = null,
        quotePrices = listOf(),
        selectedMarketType = ExchangeType.TSE,
        shortName = "マツキヨココカラ",
        specifiedBusinessDate = listOf(),
        tradingUnit = "100",
        triggerSpecifiedBusinessDate = listOf(),
        unitType = UnitType.STOCK,
        upperLimit = "20000"
    )
}
