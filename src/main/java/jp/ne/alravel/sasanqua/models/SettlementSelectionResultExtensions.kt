/*
 * Builds a SettlementSelectionResult filled with fixed sample values.
 */
@file:JvmName("SettlementSelectionResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * The receiver is unused, and the arguments are positional, so they must follow the constructor's
 * parameter order.
 */
fun SettlementSelectionResult.makeMockInstance() = SettlementSelectionResult(
    "2000",
    "2022-09-30",
    GeneralContractType.SIX_MONTHS,
    "2021-12-20",
    "1000",
    "トヨタ",
    "2021-06-30",
    1000L,
    1000L,
    19800L,
    "2",
    "5000",
    "800",
    "1200",
)
