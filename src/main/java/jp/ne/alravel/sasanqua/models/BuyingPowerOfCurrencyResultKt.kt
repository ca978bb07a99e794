/*
 * Returns a new mock result with a fixed USD currency and amount string; the receiver is not read.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.Currency

fun BuyingPowerOfCurrencyResult.makeMockInstance(): BuyingPowerOfCurrencyResult {
    return BuyingPowerOfCurrencyResult(currency = Currency.USD, purchasableAmount = "999999999")
}
