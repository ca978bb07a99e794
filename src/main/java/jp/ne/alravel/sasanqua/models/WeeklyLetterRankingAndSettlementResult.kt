/*
 * Holds settlement history with top-gaining and top-losing stock lists; every field is a nullable
 * list defaulting to null, and instances are Serializable.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class WeeklyLetterRankingAndSettlementResult(
    // 約定履歴
    val settlements: List<SettlementResult>? = null,
    // 勝ち組
    val topGainers: List<WeeklyLetterStockDetailResult>? = null,
    // 負け組
    val topLosers: List<WeeklyLetterStockDetailResult>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
