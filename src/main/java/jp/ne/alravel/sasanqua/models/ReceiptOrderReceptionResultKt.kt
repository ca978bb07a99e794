/*
 * Sample ReceiptOrderReceptionResult builder in which every field gets a fixed value.
 */
@file:JvmName("ReceiptOrderReceptionResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * Ignores its receiver and returns a new instance on each call.
 */
fun ReceiptOrderReceptionResult.makeMockInstance(): ReceiptOrderReceptionResult {
    return ReceiptOrderReceptionResult(
            doubleRequestToken = "aaa",
            generalContractType = GeneralContractType.SIX_MONTHS,
            isReserved = true,
            name = "花王",
            unitType = UnitType.STOCK
    )
}
