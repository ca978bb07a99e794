/*
 * Holds margin search filters for the stock list, contract type and long/short type. Each filter
 * is empty or null by default.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.LongShortType

data class DomesticMarginSearchCondition(
  val marginStockInfoList: List<MarginStockInfo> = listOf(),
  val generalContractType: GeneralContractType? = null,
  val longShortType: LongShortType? = null
) : Serializable {
  /**
   * True only when no filter is set. For example, an empty list with longShortType set gives
   * false.
   */
  fun isDefault() = marginStockInfoList.isEmpty() && longShortType == null && generalContractType == null
  companion object {
    /**
     * Key prefixes for stored conditions, with a separate prefix for the summary condition.
     */
    const val STORE_KEY_PREFIX = "DomesticMarginSearchCondition"
    const val STORE_KEY_SUMMARY_PREFIX = "DomesticMarginSummarySearchCondition"
  }
}
