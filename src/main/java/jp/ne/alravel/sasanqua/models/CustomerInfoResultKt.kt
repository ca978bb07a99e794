/*
 * Mock factory returning a new CustomerInfoResult with both flags true, whatever the receiver
 * holds.
 */
@file:JvmName("CustomerInfoResultKt")

package jp.ne.alravel.sasanqua.models

fun CustomerInfoResult.makeMockInstance(): CustomerInfoResult {
    return CustomerInfoResult(
        isOpenedAutoTransferSettlementIncome = true,
        isOpenedAutoTransferSubstitute = true
    )
}
