/*
 * Carries a stock buy order's inputs as an immutable, Java-serializable value, with an extension
 * that builds a filled-in sample. Fields that default to null may be omitted at construction, and
 * amounts and prices are strings.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositBuySellType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType

/**
 * Equality and copy cover all twelve fields, the token included.
 */
data class StockOrderBuyParam(
    val deliveryType: DeliveryType,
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
) : Serializable {
    companion object {
        /**
         * This fixed serialization version must match between writer and reader, or
         * deserialization fails.
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * The receiver is never read; each call returns a new instance with every field set, the optional
 * ones included.
 */
fun StockOrderBuyParam.makeMockInstance(): StockOrderBuyParam =
    StockOrderBuyParam(
        deliveryType = DeliveryType.PROTECT,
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
