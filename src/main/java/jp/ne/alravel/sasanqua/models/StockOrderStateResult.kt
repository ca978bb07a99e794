package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.ContractStatusType
import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.ForcibleExecutionType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType
import jp.ne.alravel.sasanqua.enums.TriggerStatusType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * Returns a new fixed sample each call and never reads the receiver.
 */
internal fun StockOrderStateResult.makeMockInstance(): StockOrderStateResult {
    // The 40 arguments are positional, so each must stay at its constructor parameter's index.
    // Swapping two Strings or Ints still compiles but fills the wrong fields. The single null
    // requires that parameter to stay nullable.
    return StockOrderStateResult(
        "950",
        BuySellType.BUY,
        1050,
        "4452",
        100,
        "2021-11-16",
        95000,
        ContractStatusType.NOT_CONTRACTED,
        DeliveryType.PROTECT,
        DepositType.GENERAL,
        "aaa",
        ExchangeType.TSE,
        ExecutionType.LIMIT,
        "2021-11-16",
        ForcibleExecutionType.MARGIN_CALL,
        GeneralContractType.SIX_MONTHS,
        true,
        true,
        true,
        "花王",
        "E70",
        100,
        OrderConditionType.NORMAL,
        "2021-12-02 15:00:00",
        "9609",
        "950",
        null,
        OrderStatusType.EXECUTED,
        "9609",
        "80041900",
        "2021-11-18",
        100000,
        "花　王",
        TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT,
        TriggerConditionType.GRATER_EQUAL,
        "1000",
        TriggerStatusType.NOT_TRIGGERED,
        100,
        UnitType.STOCK,
        "警告です。"
    )
}
