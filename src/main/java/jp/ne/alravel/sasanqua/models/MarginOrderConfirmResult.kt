/*
 * Holds the reply to a margin order confirmation, including a request token, estimated total and
 * unit price, contract and market details, an insider check type, a reserved flag and a warning
 * message. Every field is nullable with a null default, so a partly filled result can be built and
 * each value must be null-checked before use. The mock builder ignores its receiver and returns
 * fixed sample values.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.InsiderCheckType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * estimatePrice is a Long but estimateUnitPrice is a String, so arithmetic between them needs
 * parsing first.
 */
data class MarginOrderConfirmResult(
    val doubleRequestToken: String? = null,
    val estimatePrice: Long? = null,
    val estimateUnitPrice: String? = null,
    val expDate: String? = null,
    val generalContractType: GeneralContractType? = null,
    val insiderCheckType: InsiderCheckType? = null,
    val isReserved: Boolean? = null,
    val marketType: ExchangeType? = null,
    val name: String? = null,
    val unitType: UnitType? = null,
    val warningMessage: String? = null
) : Serializable {
    companion object {
        /**
         * A fixed id keeps serialized results readable after field changes unless it is changed by
         * hand.
         */
        private const val serialVersionUID = 1L
    }
}

// MockData
fun MarginOrderConfirmResult.makeMockInstance(): MarginOrderConfirmResult = MarginOrderConfirmResult(
    doubleRequestToken = "aaa",
    estimatePrice = 999999,
    estimateUnitPrice = "555555",
    expDate = "2020-03-04",
    generalContractType = GeneralContractType.SIX_MONTHS,
    insiderCheckType = InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX,
    isReserved = true,
    marketType = ExchangeType.TSE,
    name = "花王",
    unitType = UnitType.STOCK,
    warningMessage = "警告です。"
)
