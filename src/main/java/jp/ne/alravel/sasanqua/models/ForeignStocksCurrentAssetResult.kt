/*
 * Carries the current value and total profit or loss of foreign stock holdings as nullable text,
 * with an extension that returns a fixed sample whatever the receiver.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class ForeignStocksCurrentAssetResult(

    val currentValue: String? = null,

    val totalProfitLoss: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

fun ForeignStocksCurrentAssetResult.makeMockInstance(): ForeignStocksCurrentAssetResult {
    return ForeignStocksCurrentAssetResult(
        currentValue = "46565900",
        totalProfitLoss = "185175"
    )
}
