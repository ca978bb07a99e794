/*
 * Returns a new instance whose list is empty rather than null; the receiver is unused.
 */
@file:JvmName("DeliveryPositionResultKt")

package jp.ne.alravel.sasanqua.models

fun DeliveryPositionResult.makeMockInstance(): DeliveryPositionResult {
    return DeliveryPositionResult(
        selections = listOf()
    )
}
