/*
 * Holds settlement order values in a serializable data class whose fields are all nullable, plus a
 * mock builder that returns one fixed sample.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * Every property defaults to null, so SettlementForOrderResult() builds an empty instance; limits
 * and trading unit stay unparsed strings.
 */
data class SettlementForOrderResult(
    val businessDate: String? = null,
    val isMarginRegulated: Boolean? = null,
    val isMiniRegulated: Boolean? = null,
    val isRegulated: Boolean? = null,
    val lowerLimit: String? = null,
    val name: String? = null,
    val quotePrices: List<QuotePrice>? = null,
    val shortName: String? = null,
    val specifiedBusinessDate: List<String>? = null,
    val tradingUnit: String? = null,
    val triggerSpecifiedBusinessDate: List<String>? = null,
    val unitType: UnitType? = null,
    val upperLimit: String? = null
):Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/**
 * The receiver is ignored, so any instance works, e.g.
 * SettlementForOrderResult().makeMockInstance(); its list fields come back empty, not null.
 */
fun SettlementForOrderResult.makeMockInstance(): SettlementForOrderResult {
    return SettlementForOrderResult(
        businessDate = "2021-11-10",
        isMarginRegulated = true,
        isMiniRegulated = false,
        isRegulated = false,
        lowerLimit = "500",
        name = "マツキヨココカラ＆カンパニー",
        quotePrices = emptyList(),
        shortName = "マツキヨココカラ",
        specifiedBusinessDate = emptyList(),
        tradingUnit = "100",
        triggerSpecifiedBusinessDate = emptyList(),
        unitType = UnitType.STOCK,
        upperLimit = "20000"
    )
}
