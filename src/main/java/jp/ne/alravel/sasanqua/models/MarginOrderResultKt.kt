/*
 * Builds a fixed, fully populated sample MarginOrderResult in which only orderWarning is left
 * null. The JvmName annotation sets the Java class name, so Java code calls it as
 * MarginOrderResultKt.makeMockInstance(receiver).
 */
@file:JvmName("MarginOrderResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.MarginLeverageType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * The receiver is never read, so every call returns an equal new instance whatever it is called
 * on, for example MarginOrderResult().makeMockInstance().
 */
fun MarginOrderResult.makeMockInstance(): MarginOrderResult {
    // The list fields are empty rather than null, and the numeric fields use plain decimal strings
    // such as "500" and "20000".
    return MarginOrderResult(
        bestExecutionMarketType = ExchangeType.TSE,
        businessDate = "2021-11-10",
        depositTypes = emptyList(),
        generalContractTypes = emptyList(),
        isAdditionalCollateralRegulated = true,
        isRegulated = true,
        leverageRatio = "1.5",
        leverageType = MarginLeverageType.LEVERAGE,
        lowerLimit = "500",
        marginCashRequirementsRate = "20",
        marginRequirementsRate = "60",
        marketType = emptyList(),
        name = "マツキヨココカラ＆カンパニー",
        orderWarning = null,
        quotePrices = emptyList(),
        selectedMarketType = ExchangeType.TSE,
        shortName = "マツキヨココカラ",
        showInverseWarning = false,
        showLeverageWarning = false,
        specifiedBusinessDate = emptyList(),
        tradingUnit = "100",
        triggerSpecifiedBusinessDate = emptyList(),
        unitType = UnitType.STOCK,
        upperLimit = "20000"
    )
}
