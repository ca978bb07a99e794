/*
 * Describes one selected position in a receipt order: its identity, dates, quantities, price,
 * costs and profit/loss. Prices and money values are kept as String, while quantities are Long.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * No check ties orderAmount to orderEnableAmount or positionAmount, and no field is required;
 * values stay exactly as given, nulls included.
 */
data class SsoParamForReceiptOrderDetail(
    /** 預り区分 */
    val depositType: DepositType? = null,
    /** 諸費用 */
    val expenses: String? = null,
    /** 一般信用取引区分 */
    val generalContractType: GeneralContractType? = null,
    val limitedDate: String? = null,
    val limitedDateForDisplay: String? = null,
    val marginValue: String? = null,
    /** 建日 */
    val openDate: String? = null,
    /** 返済注文数量 */
    val orderAmount: Long? = null,
    /** 返済注文可能数量 */
    val orderEnableAmount: Long? = null,
    /** 建玉数量 */
    val positionAmount: Long? = null,
    /** 建玉ID */
    val positionId: String? = null,
    /** 建単価 */
    val positionPrice: String? = null,
    val previousProfitLoss: String? = null,
    /** 評価損益 */
    val profitLoss: String? = null,
) : Serializable {
    companion object {
        /**
         * Fixed at 1 like the parent model, so both classes deserialize together.
         */
        private const val serialVersionUID = 1L
    }
}
