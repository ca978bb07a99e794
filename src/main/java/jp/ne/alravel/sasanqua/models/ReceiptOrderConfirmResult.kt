/*
 * Serializable confirmation result whose fields are all nullable and null by default, carrying a
 * request token, contract and insider-check types, a reservation flag, a name, a unit type and a
 * warning text.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.InsiderCheckType
import jp.ne.alravel.sasanqua.enums.UnitType

data class ReceiptOrderConfirmResult(
    val doubleRequestToken: String? = null,
    val generalContractType: GeneralContractType? = null,
    val insiderCheckType: InsiderCheckType? = null,
    val isReserved: Boolean? = null,
    val name: String? = null,
    val unitType: UnitType? = null,
    val warningMessage: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and builds a fixed sample with every field set, so no field is null.
 */
fun ReceiptOrderConfirmResult.makeMockInstance(): ReceiptOrderConfirmResult {
    return ReceiptOrderConfirmResult(
        doubleRequestToken = "aaa",
        generalContractType = GeneralContractType.SIX_MONTHS,
        insiderCheckType = InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX,
        isReserved = true,
        name = "花王",
        unitType = UnitType.STOCK,
        warningMessage = "警告です。"
    )
}
