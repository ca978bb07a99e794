package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * @property advanceDepositRatio 追証対応金率(%)
 * @property marginPurchasableAmount 信用発注可能額(円)
 * @property marginPurchasableCashAmount 信用取引拘束額(円)
 * @property purchasableAmount 余力(円)
 * 余力を表します。
 * @property requiredDepositAmount 現金不足(円)
 * @property withdrawalAmount 出金可能額(円)
 * 出金可能額を表します。
 */
data class BuyingPowerResult(
        val advanceDepositRatio: String? = null,
        val marginPurchasableAmount: Long? = null,
        val marginPurchasableCashAmount: Long? = null,
        val purchasableAmount: Long? = null,
        val requiredDepositAmount: String? = null,
        val withdrawalAmount: Long? = null
) : Serializable {
    /**
     * Java serialization rejects stored instances whose serialVersionUID differs. Amounts are
     * Long, but the ratio and shortfall stay strings.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
