/*
 * Supplies a fixed sample StockOrderSellConfirmParam. This name keeps Java callers on
 * StockOrderSellConfirmParamKt rather than StockOrderSellConfirmParamKtKt, the name the file name
 * would otherwise give.
 */
@file:JvmName("StockOrderSellConfirmParamKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositBuySellType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType

/**
 * Ignores the receiver's values and returns a new instance built from literals, setting even the
 * nullable fields so that none of them stays null.
 */
fun StockOrderSellConfirmParam.makeMockInstance(): StockOrderSellConfirmParam {
    return StockOrderSellConfirmParam(
        depositBuySellType = DepositBuySellType.NONE_VALUE,
        depositType = DepositType.GENERAL,
        expDate = "2022-01-15",
        marketType = ExchangeType.TSE,
        orderAmount = "100",
        orderPrice = "10",
        orderType = OrderConditionType.NORMAL,
        triggerOrderPrice = "2536",
        viewExecutionType = OrderExecCondType.NONE_VALUE
    )
}
