/*
 * Wraps a list of code-and-exchange entries as one serializable request value.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class StockPriceParam(
    val stocks: List<StockPriceParamStocks>
) : Serializable {

    companion object {
        private val serialVersionUID = 1L
    }
}
