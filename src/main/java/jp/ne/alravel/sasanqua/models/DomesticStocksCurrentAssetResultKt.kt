/*
 * Builds a sample summary. The receiver is ignored, and each call returns a new instance with
 * fixed numeric strings for both amounts.
 */
@file:JvmName("DomesticStocksCurrentAssetResultKt")

package jp.ne.alravel.sasanqua.models

fun DomesticStocksCurrentAssetResult.makeMockInstance(): DomesticStocksCurrentAssetResult {
    return DomesticStocksCurrentAssetResult(
        currentValue = "46565900",
        totalProfitLoss = "185175"
    )
}
