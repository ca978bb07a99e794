/*
 * Holds five optional values, all defaulting to null, and is Serializable as a whole; an extension
 * builds a sample instance with every field filled in.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.GlobalType
import jp.ne.alravel.sasanqua.enums.TransferInvestmentsType
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesProductType

/**
 * 資産振替系契約入力用SSOパラメーター.
 */
data class SsoParamForTransferInvestments(
  val code: String? = null,
  val depositType: DepositType? = null,
  val globalType: GlobalType? = null,
  val transferInvestmentsType: TransferInvestmentsType? = null,
  val transferableSecuritiesProductType: TransferableSecuritiesProductType? = null
) : Serializable {
  /**
   * The serialVersionUID is fixed at 1 so Java serialization accepts stored instances while the
   * fields stay compatible. Change it only when a field change breaks that compatibility.
   */
  companion object {
    /** serialVersionUID. */
    private const val serialVersionUID = 1L
  }
}

// ******************************************************************
// Mock
// ******************************************************************

fun SsoParamForTransferInvestments.makeMockInstance(): SsoParamForTransferInvestments {
  // The receiver's own values are never read. Each call returns a new instance with all five
  // fields set, so these mocks never reach the null defaults.
  return SsoParamForTransferInvestments(
    code = "1301",
    depositType = DepositType.GENERAL,
    globalType = GlobalType.DOMESTIC,
    transferInvestmentsType = TransferInvestmentsType.TO_SUBSTITUTE,
    transferableSecuritiesProductType = TransferableSecuritiesProductType.STOCKS
  )
}
