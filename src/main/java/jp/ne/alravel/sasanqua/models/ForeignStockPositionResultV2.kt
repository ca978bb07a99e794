/*
 * A serializable list of holdings with total current value and total profit or loss as strings.
 * Every field defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
v2 米国株式建玉一覧のレスポンス
 */
data class ForeignStockPositionResultV2(
    val holdings: List<ForeignStockHoldingResult>? = null,
    val totalCurrentValue: String? = null,
    val totalProfitLoss: String? = null
) : Serializable {
    companion object {
        /**
         * A fixed id keeps Java deserialization of stored instances working.
         */
        private const val serialVersionUID = 1L
    }
}
