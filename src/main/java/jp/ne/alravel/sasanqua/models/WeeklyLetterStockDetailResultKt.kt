/*
 * Builds a fixed sample stock detail with no historical list. The arguments are positional, so
 * their order must match the constructor's field order.
 */
@file:JvmName("WeeklyLetterStockDetailResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType

internal fun WeeklyLetterStockDetailResult.makeMockInstance(): WeeklyLetterStockDetailResult = WeeklyLetterStockDetailResult(
    "2567",
    "2022-01-05",
    "8604",
    ExchangeType.TSE,
    null,
    "\uff8c\uff9f\uff97\uff72\uff91",
    "25",
    "1.01",
    "銘柄略称"
)
