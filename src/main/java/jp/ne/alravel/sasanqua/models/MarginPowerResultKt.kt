/*
 * Returns a fixed mock MarginPowerResult, ignoring the receiver; named arguments tie each value to
 * its field.
 */
package jp.ne.alravel.sasanqua.models

/**
 *  返り値を置き換えるモック
 */
fun MarginPowerResult.makeMockInstance(): MarginPowerResult {
    return MarginPowerResult(
        advanceDepositRatio = "50.66",
        marginPurchasableAmount = 999999999,
        marginPurchasableCashAmount = 99999999,
        settlementDate = "2022-01-11"
    )
}
