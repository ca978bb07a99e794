/*
 * Immutable, serializable holder for an analysis result; every field is nullable and defaults to
 * null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 決算分析結果
 */
data class SettlementPerformanceAnalysisResult(
    /**
     * コード
     */
    val code: String? = null,
    /**
     * 決算分析内容
     */
    val contents: SettlementPerformanceAnalysisContent? = null,
    /**
     * 公開日時
     */
    val publishDateTime: String? = null
) : Serializable {
    companion object {
        /**
         * Fixed version checked by Java serialization on read.
         */
        private const val serialVersionUID = 1L
    }

}
