/*
 * Returns a new mock result wrapping an empty list; the receiver is not read.
 */
package jp.ne.alravel.sasanqua.models

fun BuyingPowerOfCurrenciesResult.makeMockInstance(): BuyingPowerOfCurrenciesResult {
    return BuyingPowerOfCurrenciesResult(emptyList())
}
