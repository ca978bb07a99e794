/*
 * Carries what is needed to replace an existing domestic stock order: the original order number,
 * the accepting branch code, the general contract type and the trigger status. A sample builder
 * follows the class.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.TriggerStatusType

/**
 * Every property is nullable and defaults to null.
 */
data class SsoParamForReplaceDomesticStockOrder(
    /** 一般信用取引区分 */
    val generalContractType: GeneralContractType? = null,
    val orderAcceptBranchCode: String? = null,
    /** 注文番号 */
    val originalOrderNo: String? = null,
    /** 逆指値条件 */
    val triggerStatusType: TriggerStatusType? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

// ******************************************************************
// Mock
// ******************************************************************

fun SsoParamForReplaceDomesticStockOrder.makeMockInstance(): SsoParamForReplaceDomesticStockOrder {
  // Arguments are positional, so a change to the property order would silently swap the two String
  // values.
  return SsoParamForReplaceDomesticStockOrder(
    GeneralContractType.NEVER_EXPIRES,
    "123",
    "12345",
    TriggerStatusType.NOT_TRIGGERED
  )
}
