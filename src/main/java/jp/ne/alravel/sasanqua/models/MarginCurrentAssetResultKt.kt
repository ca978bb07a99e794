/*
 * Creates a mock MarginCurrentAssetResult, turning fixed integer literals into plain decimal
 * strings without separators.
 */
@file:JvmName("MarginCurrentAssetResultKt")

package jp.ne.alravel.sasanqua.models

fun MarginCurrentAssetResult.makeMockInstance(): MarginCurrentAssetResult {
    return MarginCurrentAssetResult(
        currentValue = 46565900.toString(),
        totalProfitLoss = 185175.toString()
    )
}
