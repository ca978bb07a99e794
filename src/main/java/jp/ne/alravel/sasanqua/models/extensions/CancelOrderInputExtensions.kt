/*
 * Combines a cancel-order input with a double-request token to build a CancelStockOrderParam. Most
 * fields are copied unchanged.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.CancelOrderInput
import jp.ne.alravel.sasanqua.models.CancelStockOrderParam

fun CancelOrderInput.toCorrectStockOrderConfirmParam(doubleRequestToken: String): CancelStockOrderParam {
    return CancelStockOrderParam(
        buySellType = buySellType,
        cancelAmount = cancelAmount.toPlainString(),
        code = code,
        doubleRequestToken = doubleRequestToken,
        orderNo = orderNo,
        receivedOrderNo = receivedOrderNo,
        tradePin = tradePin ?: ""
    )
}
