/*
 * Serializable request parameters for historical stock data: an optional chart interval plus a
 * list of stocks that must be supplied.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.IntervalType

data class StockHistoricalParam(
    val chartIntervalType: IntervalType? = null,
    val stocks: List<StockHistoricalParamStocks>
): Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
