/*
 * Holds one ranking page of StockPositionResult items with the cap, ranking key and overall count,
 * all nullable and Serializable.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 保有ランキング一覧
 */
data class StockPositionRankingItem(

    /** 最大件数 */
    val limit: Long? = null,

    /** 保有ランキング結果一覧 */
    val results: List<StockPositionResult>? = null,

    /** 取得ランキングキー */
    val sortKey: String? = null,

    /** 合計件数 */
    val totalCount: Long? = null

) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Sample: limit 50 of 120 in total, with no results list.
 */
internal fun StockPositionRankingItem.makeMockInstance(): StockPositionRankingItem {
    return StockPositionRankingItem(
        50, null, "A_evaluateValueChange", 120)
}
