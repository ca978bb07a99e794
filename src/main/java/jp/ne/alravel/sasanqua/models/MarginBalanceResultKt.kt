/*
 * Supplies a mock MarginBalanceResult with fixed sample figures; the receiver's fields are never
 * read, so any instance yields the same values.
 */
@file:JvmName("MarginBalanceResultKt")

package jp.ne.alravel.sasanqua.models

/**
 * 信用残Resultのモックを作成
 */
fun MarginBalanceResult.makeMockInstance(): MarginBalanceResult {
    // Sell totals equal general plus system (134.8 + 306.4 = 441.2), and totalMarginRatio is buy
    // over sell, 1041 / 441.2 ≈ 2.36.
    return MarginBalanceResult(
        generalBalanceMarginBuy = "387.4",
        generalBalanceMarginSell = "134.8",
        generalMarginRatio = "2.85",
        generalWeekDifferenceMarginBuy = "-38.4",
        generalWeekDifferenceMarginSell = "25.8",
        marginBalanceDate = "2022-11-04",
        systemBalanceMarginBuy = "656.3",
        systemBalanceMarginSell = "306.4",
        systemMarginRatio = "2.14",
        systemWeekDifferenceMarginBuy = "-481.3",
        systemWeekDifferenceMarginSell = "208.3",
        totalBalanceMarginBuy = "1041",
        totalBalanceMarginSell = "441.2",
        totalMarginRatio = "2.36",
        totalWeekDifferenceMarginBuy = "-519.7",
        totalWeekDifferenceMarginSell = "234.1"
    )
}
