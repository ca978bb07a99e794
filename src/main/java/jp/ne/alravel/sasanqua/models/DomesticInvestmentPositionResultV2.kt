/*
 * Holds the current value and total profit or loss as strings, plus per-position details, all
 * nullable.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

@Suppress("PropertyName")
data class DomesticInvestmentPositionResultV2(
    val currentValue : String? = null,
    val details : List<InvestmentPositionResult>? = null,
    val totalProfitLoss : String? = null) : Serializable {
  companion object {
    private const val serialVersionUID: Long = 1L
  }
}
