package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.Currency

/**
 * @property currency 通貨
 * 通貨の種類を表します。
 * @property purchasableAmount 余力(通貨)
 * 余力を表します。
 */
data class BuyingPowerOfCurrencyResult(
        val currency: Currency? = null,
        val purchasableAmount: String? = null
) : Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable; change it only on
     * incompatible changes.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
