/*
 * Builds a new mock buying-power result from fixed values and ignores the receiver.
 */
package jp.ne.alravel.sasanqua.models

fun BuyingPowerResult.makeMockInstance(): BuyingPowerResult {
    // One shared value fills three of the Long fields.
    val amount = 999999999L
    return BuyingPowerResult(
            advanceDepositRatio = "50.66",
            marginPurchasableAmount = amount,
            marginPurchasableCashAmount = 99999999,
            purchasableAmount = amount,
            requiredDepositAmount = "99999999",
            withdrawalAmount = amount
    )
}
