/*
 * Serializable holder for a stock's historical series: interval, code, exchange and data points,
 * each nullable and defaulting to null so partial results can be built.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType

data class StockHistoricalResult (
    val chartIntervalType: IntervalType? = null,
    val code: String? = null,
    val exchange: ExchangeType? = null,
    val historical: List<HistoricalData>? = null
): Serializable
{
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
