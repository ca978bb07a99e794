/*
 * Gathers one weekly letter's content: order and contract totals, an earnings event, settlement
 * and gainer/loser lists split between held stocks and favourites outside holdings, and a single
 * gainer and loser from searched stocks. Every field is nullable with a null default, so callers
 * may set any subset by name.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class WeeklyLetterResult(
    // 約定件数合計
    val contractCount: Long? = null,
    // 決算
    val event: ReportResult? = null,
    // 保有銘柄以外に登録したお気に入りの約定情報
    val favoriteStocksSettlements: List<SettlementResult>? = null,
    // 保有銘柄の約定情報
    val holdingsSettlements: List<SettlementResult>? = null,
    // 注文数合計
    val orderCount: Long? = null,
    // 保有銘柄以外に登録したお気に入りの勝ち組
    val topGainersInFavoriteStocks: List<WeeklyLetterStockDetailResult>? = null,
    // 保有銘柄の勝ち組
    val topGainersInHoldings: List<WeeklyLetterStockDetailResult>? = null,
    // 勝ち銘柄（検索で検索した銘柄）
    val topGainersInSearchedStocks: WeeklyLetterStockDetailResult? = null,
    // 負け組（検索した銘柄）
    val topLoserInSearchedStock: WeeklyLetterStockDetailResult? = null,
    // 保有銘柄以外に登録したお気に入りの負け組
    val topLosersInFavoriteStocks: List<WeeklyLetterStockDetailResult>? = null,
    // 保有銘柄の負け組
    val topLosersInHoldings: List<WeeklyLetterStockDetailResult>? = null
) : Serializable {
    companion object {
        /**
         * Java deserialization rejects a stream whose recorded UID differs from this value, so
         * change it only when older serialized instances should be refused.
         */
        private const val serialVersionUID = 1L
    }
}
