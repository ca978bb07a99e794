/*
 * Builds a sample position result whose selections list is null, not empty.
 */
@file:JvmName("SettlementPositionResultKt")

package jp.ne.alravel.sasanqua.models

fun SettlementPositionResult.makeMockInstance(): SettlementPositionResult =
    SettlementPositionResult(
        selections = null
    )
