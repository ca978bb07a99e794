/*
 * Carries an index's historical series with its interval, value type and current price date; every
 * property is nullable with a null default, so instances build from partial data.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.enums.ValueType

data class IndexHistoricalResult(

  val chartIntervalType: IntervalType? = null,
  val currentPriceDate: String? = null,
  val hasHistoricalOhlc: Boolean? = null,
  val historical: List<HistoricalData>? = null,
  val id: String? = null,
  val valueType: ValueType? = null

) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
