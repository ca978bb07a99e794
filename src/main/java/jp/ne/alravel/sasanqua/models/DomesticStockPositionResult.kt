/*
 * Serializable position-list result holding per-stock details and two totals. Every field defaults
 * to null, so a call with no arguments yields an empty result.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 国内株式取得ポジション一覧モデル
 */
data class DomesticStockPositionResult(
    val details: List<StockPositionResult>? = null,
    /** 時価総額 */
    val totalCurrentValue: String? = null,
    /** 評価損益総額 */
    val totalProfitLoss: String? = null, ) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
