/*
 * Holds the inputs for a receipt order as read-only properties: the stock code, exchange, deposit
 * and contract types, long/short side, position selection method and the chosen positions. Every
 * property is nullable and defaults to null, so callers can pass any subset by name.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.enums.MarginSettlementBatchType

/**
 * Serializable so it can travel through Java serialization; each element of selectedPositions is
 * also Serializable.
 */
data class SsoParamForReceiptOrder(
    val code: String? = null,
    /** 預り区分 */
    val depositType: DepositType? = null,
    val exchangeType: ExchangeType? = null,
    /** 一般信用取引区分 */
    val generalContractType: GeneralContractType? = null,
    /** 売買区分 */
    val longShortType: LongShortType? = null,
    /** 建玉指定方式 */
    val marginSettlementBatchType: MarginSettlementBatchType? = null,
    /** 選択した建玉リスト */
    val selectedPositions: List<SsoParamForReceiptOrderDetail>? = null
) : Serializable {
    companion object {
        /**
         * Pins the stream version at 1, so a stored instance stays readable after compatible
         * edits.
         */
        private const val serialVersionUID = 1L
    }
}
