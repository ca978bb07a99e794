/*
 * Carries forecast and actual performance analysis as raw HTML strings, both nullable;
 * makeMockInstance ignores its receiver and returns a minimal Japanese page for each.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 業績分析コンテンツ
 */
data class SettlementPerformanceAnalysisContent(
    val forecastAnalysisHtml: String? = null, // 予想値分析のHTML
    val resultAnalysisHtml: String? = null, // 実績分析のHTML
) : Serializable {
    companion object {
        /**
         * Explicit serialization version; changing it breaks reading stored instances.
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * モック用の業績分析コンテンツを生成する
 */
fun SettlementPerformanceAnalysisContent.makeMockInstance(): SettlementPerformanceAnalysisContent = SettlementPerformanceAnalysisContent(
    forecastAnalysisHtml = "<html lang=\"ja\"><body>予想値分析</body></html>",
    resultAnalysisHtml = "<html lang=\"ja\"><body>実績分析</body></html>",
)
