/*
 * Holds the parameters of a settlement order as an immutable, Serializable data class, with a
 * makeMockInstance extension that returns one fixed sample. Deposit type, token, market, amount,
 * order type, PIN and execution condition must be given, while the other fields default to null.
 * Amounts and prices are carried as strings, not numbers. The extension ignores its receiver and
 * passes arguments by position, so they must follow the constructor's parameter order, and it
 * supplies an empty list rather than null for the selected positions.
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
 * 決済注文パラメーター（値クラス）
 */
data class SettlementOrderParam(
    val depositType: DepositType, // 預り区分
    val doubleRequestToken: String, // 二重リクエストトークン
    val expDate: String? = null, // 期日
    val generalContractType: GeneralContractType? = null, // 建玉種類
    val marketType: ExchangeType, // 市場区分
    val orderAmount: String, // 注文数量
    val orderPrice: String? = null, // 注文値段
    val orderType: OrderConditionType, // 注文種別
    val selectedPositionIds: List<String>? = null, // 選択建玉
    val settlementBatchType: MarginSettlementBatchType? = null,
    val tradePin: String, // 取引暗証番号
    val triggerOrderPrice: String? = null, // トリガー値段
    val viewExecutionType: OrderExecCondType, // 執行条件
) : Serializable {
    companion object {
        /**
         * Fixed serialization version: changing it makes instances serialized under the old value
         * fail to deserialize with InvalidClassException.
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * モック用の決済注文パラメーターを生成する
 */
fun SettlementOrderParam.makeMockInstance() : SettlementOrderParam = SettlementOrderParam (
    DepositType.GENERAL, // 預り区分
    "aaa", // 二重リクエストトークン
    "2022-01-15", // 期日
    GeneralContractType.SIX_MONTHS, // 建玉種類
    ExchangeType.TSE, // 市場区分
    "100", // 注文数量
    "10", // 注文値段
    OrderConditionType.NORMAL, // 注文種別
    emptyList(), // 選択建玉
    MarginSettlementBatchType.BATCH,
    "b1111111", // 取引暗証番号
    "2536", // トリガー値段
    OrderExecCondType.NONE_VALUE, // 執行条件
)
