/*
 * Builds an on-screen buying power row from a stock buying power result, copying its settlement
 * date, purchasable amount and withdrawal amount.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import jp.ne.alravel.sasanqua.models.StockBuyingPowerResult

class BuyingPowerItem(
    val index: Int,
    val settlementDate: String?,
    val purchasableAmount: Long?,
    val withdrawalAmount: Long?
) {

    companion object {

        // Turns a zero-based position into the one-based index shown on screen.
        fun create(index: Int, result: StockBuyingPowerResult): BuyingPowerItem {
            // For example, the result at position 0 becomes item 1.
            return BuyingPowerItem(
                index + 1,
                result.settlementDate,
                result.purchasableAmount,
                result.withdrawalAmount
            )
        }
    }
}
