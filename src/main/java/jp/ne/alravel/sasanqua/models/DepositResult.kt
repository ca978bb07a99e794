/*
 * Groups deposit lines with a total value. The mock supplies an empty list and a fixed total, so
 * here the total is never summed from the list.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class DepositResult(
    /**
     * 預り金情報群
     */
    val depositList: List<DepositDetail>? = null,

    /**
     * 評価金額合計
     */
    val totalCurrentValue: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

fun DepositResult.makeMockInstance(): DepositResult {
    return DepositResult(
        depositList = emptyList(),
        totalCurrentValue = "2317258"
    )
}
