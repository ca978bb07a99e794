/*
 * Same shape as the position ranking page but listing StockHoldingResult items, with all fields
 * nullable and Serializable.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 保有ランキング一覧
 */
data class StockPositionRankingItemV2(

    /** 最大件数 */
    val limit: Long? = null,

    /** 保有ランキング結果一覧 */
    val results: List<StockHoldingResult>? = null,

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
 * Sample: limit 50 of 120 in total, with both the results list and the ranking key left null.
 */
internal fun StockPositionRankingItemV2.makeMockInstance(): StockPositionRankingItemV2 {
    return StockPositionRankingItemV2(
        50, null, null, 120)
}
