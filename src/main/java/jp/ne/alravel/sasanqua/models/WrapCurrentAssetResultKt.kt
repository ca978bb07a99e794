/*
 * Builds a fixed sample whose three positional strings fill base date, current value and total
 * profit or loss, in that order.
 */
@file:JvmName("WrapCurrentAssetResultKt")

package jp.ne.alravel.sasanqua.models

internal fun WrapCurrentAssetResult.makeMockInstance(): WrapCurrentAssetResult = WrapCurrentAssetResult(
    "2022-01-05",
    "46565900",
    "185175"
)
