/*
 * Immutable serializable buying-power figures with a settlement date kept as a string. Every field
 * is nullable and defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class StockBuyingPowerResult(
    /**
     * 買付可能額
     */
    val purchasableAmount: Long? = null,
    /**
     * 利用者資金拘束日
     */
    val settlementDate: String? = null,
    /**
     * 受渡可能額
     */
    val withdrawalAmount: Long? = null
): Serializable {
    companion object {
        /**
         * Java serialization compares this version when reading stored instances.
         */
        private const val serialVersionUID = 1L
    }
}
