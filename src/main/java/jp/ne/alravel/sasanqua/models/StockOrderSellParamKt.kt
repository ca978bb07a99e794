/*
 * Supplies a fixed sample StockOrderSellParam. This name keeps Java callers on
 * StockOrderSellParamKt rather than StockOrderSellParamKtKt.
 */
@file:JvmName("StockOrderSellParamKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositBuySellType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType

/**
 * Builds a new instance from literals whatever the receiver holds, filling all eleven fields, the
 * nullable ones included. The fields it shares with StockOrderSellConfirmParam get the same values
 * as that class's sample.
 */
fun StockOrderSellParam.makeMockInstance(): StockOrderSellParam {
    return StockOrderSellParam(
        depositBuySellType = DepositBuySellType.NONE_VALUE,
        depositType = DepositType.GENERAL,
        doubleRequestToken = "aaa",
        expDate = "2022-01-15",
        marketType = ExchangeType.TSE,
        orderAmount = "100",
        orderPrice = "10",
        orderType = OrderConditionType.NORMAL,
        tradePin = "b1111111",
        triggerOrderPrice = "2536",
        viewExecutionType = OrderExecCondType.NONE_VALUE
    )
}
