/*
 * Wraps a list of holding info entries as a serializable condition; an empty list counts as the
 * default state.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class ForeignStockHoldingSearchCondition(
    val foreignStockHoldingInfoList: List<ForeignStockHoldingInfo> = listOf()
) : Serializable {
    fun isDefault(): Boolean = foreignStockHoldingInfoList.isEmpty()

    companion object {
        const val STORE_KEY_PREFIX: String = "ForeignStockHoldingSearchCondition"
    }
}
