/*
 * Serializable search condition that wraps a list of stock entries, empty by default.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class InvestmentHoldingSearchCondition(
    val investmentHoldingStockInfoList: List<InvestmentHoldingStockInfo> = emptyList(),
) : Serializable {

    /**
     * An instance built with no arguments counts as default.
     */
    fun isDefault(): Boolean {
        return investmentHoldingStockInfoList.isEmpty()
    }

    companion object {
        const val STORE_KEY_PREFIX = "RefinementSearchCondition"
    }
}
