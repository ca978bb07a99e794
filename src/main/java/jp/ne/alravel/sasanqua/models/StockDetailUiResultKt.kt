/*
 * Returns a sample with all three parts null, whatever the receiver holds.
 */
package jp.ne.alravel.sasanqua.models

fun StockDetailUiResult.makeMockInstance(): StockDetailUiResult {
    return StockDetailUiResult(
        corporationResult = null,
        stockPriceResult = null,
        stockResult = null
    )
}
