/*
 * Wraps the foreign-stock current-asset summary for the home screen in a serializable holder.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * ホームトップ外国株式ポジション結果.
 *
 * @property currentAsset 外国株式の現在の資産状況結果
 */
data class HomeForeignStockPositionResult(
    val currentAsset: ForeignStocksCurrentAssetResult? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * HomeForeignStockPositionResultデモデータ作成.
 */
fun HomeForeignStockPositionResult.makeMockInstance(): HomeForeignStockPositionResult {
    // The sample carries no asset summary, only null.
    return HomeForeignStockPositionResult(
        null
    )
}
