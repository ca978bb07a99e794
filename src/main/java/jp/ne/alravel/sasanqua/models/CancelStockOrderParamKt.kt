/*
 * Builds a sample CancelStockOrderParam with all eight fields set by name, reusing the order
 * values of the confirm sample.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.BuySellType

fun CancelStockOrderParam.makeMockInstance() =
    CancelStockOrderParam(
        buySellType = BuySellType.BUY,
        cancelAmount = "100",
        code = "1429",
        customer = "12",
        doubleRequestToken = "aaa",
        orderNo = "009489",
        receivedOrderNo = "80041900",
        tradePin = "b1111111"
    )
