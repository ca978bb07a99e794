/*
 * Returns a fixed sample, whatever the receiver holds.
 */
package jp.ne.alravel.sasanqua.models

fun StockBuyingPowerResult.makeMockInstance(): StockBuyingPowerResult {
    // One value feeds both amounts, so the sample's purchasable and withdrawal amounts stay equal.
    val defaultPurchasableAmount: Long = 999999999L
    return StockBuyingPowerResult(
        purchasableAmount = defaultPurchasableAmount,
        settlementDate = "2022-01-11",
        withdrawalAmount = defaultPurchasableAmount
    )
}
