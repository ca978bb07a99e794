package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.TriggerStatusType

// ******************************************************************
// Mock
// ******************************************************************

fun SsoParamForReplaceDomesticStockOrder.makeMockInstance(): SsoParamForReplaceDomesticStockOrder {
  // Arguments are positional, so they must follow the constructor's parameter order; reordering
  // them puts values into the wrong fields.
  return SsoParamForReplaceDomesticStockOrder(
    GeneralContractType.NEVER_EXPIRES,
    "123",
    "12345",
    TriggerStatusType.NOT_TRIGGERED
  )
}
