/*
 * Holds the account opening status, the margin position details and the total profit or loss, all
 * nullable.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class DomesticMarginPositionResult(
  val accountOpeningStatus      : Boolean? = null,
  val details                   : List<MarginPositionResult>? = null,
  val totalProfitLoss           : String? = null) : Serializable {
  companion object {
    private const val serialVersionUID: Long = 1L
  }
}
