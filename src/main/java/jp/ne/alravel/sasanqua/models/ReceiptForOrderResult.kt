/*
 * Serializable result record whose fields are all nullable and default to null, so calling the
 * constructor with no arguments gives an all-null instance.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.UnitType

data class ReceiptForOrderResult(
    val isMarginRegulated: Boolean? = null,
    val isMiniRegulated: Boolean? = null,
    val isRegulated: Boolean? = null,
    val name: String? = null,
    val shortName: String? = null,
    val tradingUnit: String? = null,
    val unitType: UnitType? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and returns a new fixed sample with margin regulation on, the other two
 * flags off and a trading unit of "100".
 */
fun ReceiptForOrderResult.makeMockInstance(): ReceiptForOrderResult {
    return ReceiptForOrderResult(
        isMarginRegulated = true,
        isMiniRegulated = false,
        isRegulated = false,
        name = "マツキヨココカラ＆カンパニー",
        shortName = "マツキヨココカラ",
        tradingUnit = "100",
        unitType = UnitType.STOCK
    )
}
