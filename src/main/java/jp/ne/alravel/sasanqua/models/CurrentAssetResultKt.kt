/*
 * Builds fixed sample amounts, and both NISA power results stay null.
 */
@file:JvmName("CurrentAssetResultKt")

package jp.ne.alravel.sasanqua.models

fun CurrentAssetResult.makeMockInstance(): CurrentAssetResult {
    return CurrentAssetResult(
        currentValue = "46565900",
        totalProfitLoss = "185175"
    )
}
