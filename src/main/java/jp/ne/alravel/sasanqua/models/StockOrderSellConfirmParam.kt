/*
 * Carries a stock sell order's choices as an immutable serializable value; amounts and prices stay
 * strings, and the four nullable fields default to null so callers may leave them out.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositBuySellType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType

data class StockOrderSellConfirmParam(
    val depositBuySellType: DepositBuySellType? = null,
    val depositType: DepositType,
    val expDate: String? = null,
    val marketType: ExchangeType,
    val orderAmount: String,
    val orderPrice: String? = null,
    val orderType: OrderConditionType,
    val triggerOrderPrice: String? = null,
    val viewExecutionType: OrderExecCondType
): Serializable {

    companion object {
        /**
         * Kotlin compiles this into a static field on the outer class, where Java serialization
         * looks for it, so changing it stops older serialized streams from being read back.
         */
        private const val serialVersionUID: Long = 1L
    }

}
