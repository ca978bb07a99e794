/*
 * Serializable summary of domestic stock holdings, with market value and total profit and loss
 * held as nullable strings that both default to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 国内株式サマリモデル
 */
data class DomesticStocksCurrentAssetResult(
    /** 時価総額 */
    val currentValue: String? = null,
    /** 評価損益総額 */
    val totalProfitLoss: String? = null, ) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
