/*
 * Builds a fully populated sample CorrectStockOrderEntryResult with fixed values. Because of the
 * JvmName, Java code calls it as a static method on CorrectStockOrderEntryResultKt and passes the
 * receiver as the first argument.
 */
@file:JvmName("CorrectStockOrderEntryResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * The receiver is never read, so every call returns a new instance with the same values, whatever
 * instance it is called on.
 */
fun CorrectStockOrderEntryResult.makeMockInstance(): CorrectStockOrderEntryResult {
    // The Int literals 100 become Long because the parameters are Long?. The amounts agree with
    // each other: contractedAmount 0 plus uncontractedAmount 100 equals orderAmount 100.
    // quotePrices is an empty list, not null.
    return CorrectStockOrderEntryResult(
            abType = OrderType.A_ORDER,
            buySellType = BuySellType.BUY,
            code = "1429",
            contractedAmount = 0L,
            exchangeType = ExchangeType.TSE,
            executionType = ExecutionType.LIMIT,
            expDate = "2020-04-07",
            isRegulated = true,
            isTodayExpiring = true,
            lowerLimit = "500",
            name = "銘柄正式名称・漢字",
            orderAmount = 100,
            orderConditionType = OrderConditionType.NORMAL,
            orderNo = "9554",
            orderPrice = "350",
            quotePrices = emptyList(),
            receivedOrderNo = "618301",
            tradeType = TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT,
            tradingUnit = 100,
            triggerConditionType = TriggerConditionType.GRATER_EQUAL,
            triggerPrice = "1000",
            uncontractedAmount = 100,
            unitType = UnitType.STOCK,
            upperLimit = "20000"
    )
}
