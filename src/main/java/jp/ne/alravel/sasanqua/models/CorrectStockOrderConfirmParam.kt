/*
 * Carries the inputs for confirming a correction to an existing stock order as a Serializable data
 * class. Fields without defaults must be given at construction. Customer, order price, received
 * order number and the two trigger fields default to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.CorrectType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType

/**
 * Prices, amounts, dates and order numbers are held as plain strings, and this class does no
 * parsing or checking of them.
 */
data class CorrectStockOrderConfirmParam(
    val abType: OrderType,
    val buySellType: BuySellType,
    val code: String,
    val correctType: CorrectType,
    val customer: String? = null,
    val executionType: ExecutionType,
    val expDate: String,
    val isTriggerCorrect: Boolean,
    val orderAmount: String,
    val orderConditionType: OrderConditionType,
    val orderNo: String,
    val orderPrice: String? = null,
    val receivedOrderNo: String? = null,
    val triggerConditionType: TriggerConditionType? = null,
    val triggerPrice: String? = null
): Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps previously serialized instances readable while the class
         * stays compatible.
         */
        private const val serialVersionUID: Long = 1
    }
}
