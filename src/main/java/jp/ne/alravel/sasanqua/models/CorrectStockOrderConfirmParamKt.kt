/*
 * Provides a fixed sample CorrectStockOrderConfirmParam. It compiles into the Java class
 * CorrectStockOrderConfirmParamKt, where Java code can call it as a static method that takes the
 * receiver as its first argument.
 */
@file:JvmName("CorrectStockOrderConfirmParamKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.CorrectType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType

/**
 * Ignores its receiver and returns a new instance on each call. The constant values describe a
 * limit buy order whose price is being corrected, with trigger correction on, a trigger price of
 * 2000 and an empty customer string rather than null.
 */
fun CorrectStockOrderConfirmParam.makeMockInstance(): CorrectStockOrderConfirmParam =
    CorrectStockOrderConfirmParam(
        abType = OrderType.A_ORDER,
        buySellType = BuySellType.BUY,
        code = "1234",
        correctType = CorrectType.PRICE,
        customer = "",
        executionType = ExecutionType.LIMIT,
        expDate = "2020-03-04",
        isTriggerCorrect = true,
        orderAmount = "1",
        orderConditionType = OrderConditionType.NORMAL,
        orderNo = "10",
        orderPrice = "1600",
        receivedOrderNo = "10",
        triggerConditionType = TriggerConditionType.GRATER_EQUAL,
        triggerPrice = "2000"
    )
