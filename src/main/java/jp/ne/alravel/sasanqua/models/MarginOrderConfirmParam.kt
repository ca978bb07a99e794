/*
 * Carries the inputs for confirming a margin order. Deposit type, market, amount, order condition
 * and execution condition are required, while expiry date, contract type, limit price and trigger
 * price default to null. The class implements Serializable with a fixed version id. The mock
 * builder is an extension on an existing instance, but it ignores that receiver and always returns
 * the same sample values.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType

/**
 * Amount and prices are kept as Strings, and nothing here parses or range-checks them.
 */
data class MarginOrderConfirmParam(
    val depositType: DepositType,
    val expDate: String? = null,
    val generalContractType: GeneralContractType? = null,
    val marketType: ExchangeType,
    val orderAmount: String,
    val orderPrice: String? = null,
    val orderType: OrderConditionType,
    val triggerOrderPrice: String? = null,
    val viewExecutionType: OrderExecCondType,
) : Serializable {
    companion object {
        /**
         * Because the id is fixed at 1, adding or removing fields does not change it, so older
         * serialized forms are not rejected on an id mismatch.
         */
        private const val serialVersionUID = 1L
    }
}

// MockData
fun MarginOrderConfirmParam.makeMockInstance(): MarginOrderConfirmParam = MarginOrderConfirmParam(
    depositType = DepositType.GENERAL,
    expDate = "2022-01-15",
    generalContractType = GeneralContractType.SIX_MONTHS,
    marketType = ExchangeType.TSE,
    orderAmount = "100",
    orderPrice = "10",
    orderType = OrderConditionType.NORMAL,
    triggerOrderPrice = "2536",
    viewExecutionType = OrderExecCondType.NONE_VALUE
)
