/*
 * Groups the home screen's domestic-stock data: a code list, a current-asset summary and ranking
 * entries. All three are nullable and default to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * ホームトップ国内株式ポジション結果.
 *
 * @property codes コード一覧
 * @property currentAsset 国内株式の現在の資産状況結果
 * @property rankingResults 時価ランキング結果一覧
 */
data class HomeDomesticStockPositionResult(
    val codes: List<String>? = null,
    val currentAsset: DomesticStocksCurrentAssetResult? = null,
    val rankingResults: List<StockPositionRankingItem>? = null
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * HomeDomesticStockPositionResultデモデータ作成.
 */
fun HomeDomesticStockPositionResult.makeMockInstance(): HomeDomesticStockPositionResult {
    // Every field is null here, so code that reads this sample must handle absent lists and an
    // absent summary.
    return HomeDomesticStockPositionResult(
        null, null, null
    )
}
