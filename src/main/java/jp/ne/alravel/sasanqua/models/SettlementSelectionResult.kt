/*
 * Describes one selectable position row: its position ID and name, its open and limit dates, its
 * contract type, the quantities held, ordered and orderable, and its money values. Prices, amounts
 * and profit figures are kept as strings while quantities are Long, so arithmetic on them needs
 * parsing first, and every field is nullable and defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * 選択結果
 */
data class SettlementSelectionResult(
    /**
     * 諸経費
     */
    val expenses: String? = null,
    /**
     * 最終期限日
     */
    val finalLimitedDate: String? = null,
    /**
     * 取引区分
     */
    val generalContractType: GeneralContractType? = null,
    /**
     * 期限日
     */
    val limitedDate: String? = null,
    /**
     * 建金額
     */
    val marginValue: String? = null,
    /**
     * 銘柄名
     */
    val name: String? = null,
    /**
     * 建日
     */
    val openDate: String? = null,
    /**
     * 注文数量
     */
    val orderAmount: Long? = null,
    /**
     * 注文可能数量
     */
    val orderEnableAmount: Long? = null,
    /**
     * 保有数量
     */
    val positionAmount: Long? = null,
    /**
     * ポジションID
     */
    val positionId: String? = null,
    /**
     * ポジション単価
     */
    val positionPrice: String? = null,
    /**
     * 前回損益
     */
    val previousProfitLoss: String? = null,
    /**
     * 損益
     */
    val profitLoss: String? = null
) : Serializable {
    companion object {
        /**
         * Version number for Java serialization.
         */
        private const val serialVersionUID = 1L
    }
}
