/*
 * Carries a margin order as an immutable, Serializable data class whose expiry, amounts and prices
 * are strings, plus a token used to prevent double submission. The makeMockInstance extension
 * builds a filled-in sample.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType

/**
 * Being a data class, it gets value-based equals/hashCode and copy(). Optional fields default to
 * null.
 */
data class MarginOrderParam(

    /** 口座区分 */
    val depositType: DepositType,

    /** 二重発注防止用 digest */
    val doubleRequestToken: String,

    /** 有効期限 */
    val expDate: String? = null,

    /** 一般信用区分 */
    val generalContractType: GeneralContractType? = null,

    /**	市場 */
    val marketType: ExchangeType,

    /** 注文金額（成行）・注文数量（成行以外） */
    val orderAmount: String,

    /** 注文金額（指値） */
    val orderPrice: String? = null,

    /** 執行条件 */
    val orderType: OrderConditionType,

    /** 発注暗証番号 */
    val tradePin: String,

    /** 逆指値条件（トリ値） */
    val triggerOrderPrice: String? = null,

    /** 執行条件区分 */
    val viewExecutionType: OrderExecCondType
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Does not read its receiver. Each call returns a new instance with the same fixed values. In that
 * instance orderAmount holds a quantity, because the sample also sets a limit orderPrice.
 */
fun MarginOrderParam.makeMockInstance() = MarginOrderParam(
    depositType = DepositType.GENERAL,
    doubleRequestToken = "aaa",
    expDate = "2022-01-15",
    generalContractType = GeneralContractType.SIX_MONTHS,
    marketType = ExchangeType.TSE,
    orderAmount = "100",
    orderPrice = "10",
    orderType = OrderConditionType.NORMAL,
    tradePin = "b1111111",
    triggerOrderPrice = "2536",
    viewExecutionType = OrderExecCondType.NONE_VALUE
)
