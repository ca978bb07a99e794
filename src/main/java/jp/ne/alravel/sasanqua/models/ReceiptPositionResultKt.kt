/*
 * Sample builder that ignores its receiver and leaves selections null.
 */
@file:JvmName("ReceiptPositionResultKt")

package jp.ne.alravel.sasanqua.models

fun ReceiptPositionResult.makeMockInstance(): ReceiptPositionResult {
    return ReceiptPositionResult(selections = null)
}
