/*
 * Builds one fixed sample CorrectStockOrderParam through an extension function that never reads
 * its receiver, so callers need an existing instance only to reach it. The JvmName annotation
 * fixes the JVM class name that Java code uses to call it as a static method.
 */
@file:JvmName("CorrectStockOrderParamKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.CorrectType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType

/**
 * Each call returns a new instance with the same values: a price correction of a buy limit order,
 * with the trigger enabled and its price and condition set.
 */
fun CorrectStockOrderParam.makeMockInstance(): CorrectStockOrderParam {
    return CorrectStockOrderParam(
        abType = OrderType.A_ORDER,
        buySellType = BuySellType.BUY,
        code = "1234",
        correctType = CorrectType.PRICE,
        customer = "",
        doubleRequestToken = "aaa",
        executionType = ExecutionType.LIMIT,
        expDate = "2020-03-04",
        isTriggerCorrect = true,
        orderAmount = "1",
        orderConditionType = OrderConditionType.NORMAL,
        orderNo = "10",
        orderPrice = "1600",
        receivedOrderNo = "10",
        tradePin = "b1111111",
        triggerConditionType = TriggerConditionType.GRATER_EQUAL,
        triggerPrice = "2000"
    )
}
