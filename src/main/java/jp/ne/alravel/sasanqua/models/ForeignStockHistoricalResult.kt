/*
 * Serializable chart history made of an interval type, a stock code and a list of data points,
 * each nullable.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.IntervalType

data class ForeignStockHistoricalResult(
    val chartIntervalType: IntervalType? = null,
    val code: String? = null,
    val historical: List<HistoricalData>? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
