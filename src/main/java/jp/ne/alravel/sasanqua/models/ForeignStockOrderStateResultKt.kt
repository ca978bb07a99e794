/*
 * Builds a fixed sample ForeignStockOrderStateResult for mock data, mixing strings, longs, enum
 * constants, one null and two true flags.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.AppliedExchangeStatus
import jp.ne.alravel.sasanqua.enums.ContractStatusType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.ForeignStockPaymentMethod
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.enums.TradeType

/**
 * The receiver is not used, so the result is the same whatever instance this is called on.
 */
fun ForeignStockOrderStateResult.makeMockInstance(): ForeignStockOrderStateResult {
    // The arguments are positional, so each value lands on whichever field sits at that position
    // in the constructor. Most of them are strings, so reordering the constructor's parameters
    // would still compile but would move these values onto the wrong fields.
    return ForeignStockOrderStateResult(
        "11.2",
        "2023-02-09",
        "235.6",
        "23.9",
        12093L,
        "4332.11",
        "1.55",
        "144.56",
        AppliedExchangeStatus.UNCONFIRMED,
        "950",
        1050L,
        "A002",
        "144.56",
        "100",
        "2023-02-10",
        ContractStatusType.NOT_CONTRACTED,
        "アメリカ",
        "アメリカドル",
        DepositType.GENERAL,
        ExecutionType.LIMIT,
        "2023-02-08",
        "2023-02-11",
        ForeignStockPaymentMethod.FOREIGN_CURRENCY,
        null,
        true,
        true,
        "アップル",
        "100",
        "2023-02-07",
        "9609",
        "950",
        OrderStatusType.EXECUTED,
        "2021-02-12",
        100000L,
        15L,
        "AAPL",
        TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT,
        "100"
    )
}
