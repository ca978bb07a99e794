/*
 * Builds a fixed sample StockAssetSummaryResultV2 from two numeric strings and a null.
 */
package jp.ne.alravel.sasanqua.models

fun StockAssetSummaryResultV2.makeMockInstance(): StockAssetSummaryResultV2 {
    return StockAssetSummaryResultV2(
        "1000",
        "6000",
        null
    )
}
