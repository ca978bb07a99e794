/*
 * Holds the stocks chosen for a price-alert search and reports whether any have been chosen yet.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 価格アラート検索条件情報
 *
 * @property priceAlertStockInfoList 価格アラート銘柄情報
 */
data class PriceAlertSearchCondition(val priceAlertStockInfoList: List<PriceAlertStockInfo> = emptyList()) :
    Serializable {
    /**
     * 検索条件が未設定（初期状態）であるかを返す。
     *
     * @return true：初期状態である、false：初期状態ではない
     */
    fun isDefault(): Boolean {
        // Only list emptiness matters, so the no-argument constructor gives true.
        return priceAlertStockInfoList.isEmpty()
    }
}
