/*
 * Pairs two optional stock detail results for a ranking; both are null by default.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class WeeklyLetterSearchedStockRankingResult(
    val topGainersInSearchedStocks: WeeklyLetterStockDetailResult? = null,
    val topLoserInSearchedStock: WeeklyLetterStockDetailResult? = null
) : Serializable {
    companion object {
        /**
         * A fixed value keeps serialized copies compatible as the class changes.
         */
        private const val serialVersionUID = 1L
    }
}
