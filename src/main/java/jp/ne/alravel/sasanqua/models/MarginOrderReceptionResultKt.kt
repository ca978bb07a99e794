/*
 * Builds a fixed sample result with every field filled; JvmName sets the Java class name under
 * which this top-level extension is reached.
 */
@file:JvmName("MarginOrderReceptionResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * The receiver is never read, so any instance, even one with all fields null, returns the same
 * values.
 */
fun MarginOrderReceptionResult.makeMockInstance(): MarginOrderReceptionResult {
    return MarginOrderReceptionResult(
        doubleRequestToken = "aaa",
        expDate = "2020-03-04",
        generalContractType = GeneralContractType.SIX_MONTHS,
        isReserved = true,
        marketType = ExchangeType.TSE,
        name = "花王",
        unitType = UnitType.STOCK,
    )
}
