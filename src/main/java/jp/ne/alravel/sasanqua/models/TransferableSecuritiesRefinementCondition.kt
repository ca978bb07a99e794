/*
 * Filter state for transferable securities; unlike the models above, it is not Serializable.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.CollateralType

data class TransferableSecuritiesRefinementCondition(
    val marginStockInfoList: List<MarginStockInfo> = emptyList(),
    val collateralType: CollateralType? = null
) {
    /**
     * True only when both fields still hold their constructor defaults.
     */
    fun isDefault(): Boolean = marginStockInfoList.isEmpty() && collateralType == null
}
