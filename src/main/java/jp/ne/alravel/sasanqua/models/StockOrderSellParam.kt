/*
 * Holds a stock sell order as an immutable serializable value. It has the same fields as
 * StockOrderSellConfirmParam plus doubleRequestToken and tradePin, and both of those have no
 * default, so every caller must supply them.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositBuySellType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType

data class StockOrderSellParam(
    val depositBuySellType: DepositBuySellType? = null,
    val depositType: DepositType,
    val doubleRequestToken: String,
    val expDate: String? = null,
    val marketType: ExchangeType,
    val orderAmount: String,
    val orderPrice: String? = null,
    val orderType: OrderConditionType,
    val tradePin: String,
    val triggerOrderPrice: String? = null,
    val viewExecutionType: OrderExecCondType
): Serializable {

    companion object {
        /**
         * Becomes a static field on the outer class, where Java serialization checks it against
         * the value recorded in a stream.
         */
        private const val serialVersionUID: Long = 1L
    }

}
