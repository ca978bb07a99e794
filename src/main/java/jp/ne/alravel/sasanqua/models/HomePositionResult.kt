/*
 * Combines the domestic and foreign home-screen results into one serializable value. Either side
 * may be null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * ホームトップポジション結果.
 *
 * @property domesticStockPosition 国内株式結果
 * @property foreignStockPosition 外国株式結果
 */
data class HomePositionResult(
    val domesticStockPosition: HomeDomesticStockPositionResult? = null,
    val foreignStockPosition: HomeForeignStockPositionResult? = null
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * HomePositionResultデモデータ作成.
 */
fun HomePositionResult.makeMockInstance(): HomePositionResult {
    // Both sides are left null instead of being filled from the other sample builders.
    return HomePositionResult(
        null, null
    )
}
