/*
 * Carries the inputs for confirming a settlement order in a serializable data class, plus a mock
 * builder that returns one fixed sample. Deposit type, market, amount, order type and execution
 * type must be given; the other fields default to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginSettlementBatchType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType

/**
 * Amounts and prices are plain strings, so nothing here checks that they are numeric or positive.
 */
data class SettlementOrderConfirmParam (
    val depositType : DepositType,
    val expDate : String? = null,
    val generalContractType: GeneralContractType? = null,
    val marketType : ExchangeType,
    val orderAmount : String,
    val orderPrice : String? = null,
    val orderType : OrderConditionType,
    val selectedPositionIds: List<String>? = null,
    val settlementBatchType: MarginSettlementBatchType? = null,
    val triggerOrderPrice : String? = null,
    val viewExecutionType: OrderExecCondType
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/**
 * The receiver is unused, and each call returns a new instance with hard-coded values;
 * selectedPositionIds is empty rather than null.
 */
fun SettlementOrderConfirmParam.makeMockInstance(): SettlementOrderConfirmParam{
    return SettlementOrderConfirmParam(
        depositType = DepositType.GENERAL,
        expDate = "2022-01-15",
        generalContractType = GeneralContractType.SIX_MONTHS,
        marketType = ExchangeType.TSE,
        orderAmount = "100",
        orderPrice = "10",
        orderType = OrderConditionType.NORMAL,
        selectedPositionIds = emptyList(),
        settlementBatchType = MarginSettlementBatchType.BATCH,
        triggerOrderPrice = "2536",
        viewExecutionType = OrderExecCondType.NONE_VALUE
    )
}
