/*
 * Wraps an optional list of selection results, where a null list and an empty list stay distinct.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * ポジション結果
 */
data class SettlementPositionResult(
    /**
     * 選択項目
     */
    val selections: List<SettlementSelectionResult>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }

}
