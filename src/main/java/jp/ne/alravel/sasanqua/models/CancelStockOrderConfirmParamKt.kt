/*
 * Builds a sample CancelStockOrderConfirmParam with every field set by name, including both
 * nullable ones.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.BuySellType

fun CancelStockOrderConfirmParam.makeMockInstance() =
    CancelStockOrderConfirmParam(
        buySellType = BuySellType.BUY,
        cancelAmount = "100",
        code = "1429",
        customer = "12",
        orderNo = "009489",
        receivedOrderNo = "80041900"
    )
