/*
 * Holds the chosen holdings filters as two lists that default to empty rather than null. isDefault
 * is true only when both lists are empty, so choosing a single deposit type already makes it
 * false.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType
import java.io.Serializable

/**
 * 国内株式保有一覧の絞り込み条件（銘柄と預り区分）。空のリストはその条件で絞り込まない。
 */
data class CyveTraRefinementCondition(
    val refinementStockInfoList: List<RefinementStockInfo> = emptyList(),
    val depositTypeList: List<DepositType> = emptyList()
) : Serializable {

    /** True when neither stocks nor deposit types are chosen. */
    val isDefault: Boolean
        get() = refinementStockInfoList.isEmpty() && depositTypeList.isEmpty()

    companion object {
        private const val serialVersionUID = 1L
    }
}
