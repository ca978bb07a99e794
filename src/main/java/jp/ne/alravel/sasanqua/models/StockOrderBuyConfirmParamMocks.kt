/*
 * Supplies a fixed StockOrderBuyConfirmParam for tests as an extension on that type. The receiver
 * is never read, so each call returns a new instance with identical values. JvmName sets the
 * generated class name for Java callers.
 */
@file:JvmName("StockOrderBuyConfirmParamKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositBuySellType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType

/**
 * テスト用のモックインスタンスを生成する拡張関数
 */
fun StockOrderBuyConfirmParam.makeMockInstance(): StockOrderBuyConfirmParam {
  // Named arguments also set the optional fields, giving a limit price of 10, a trigger price of
  // 2536 and an expiry.
  return StockOrderBuyConfirmParam(
    deliveryType = DeliveryType.PROTECT,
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
