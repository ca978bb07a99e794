/*
 * Serializable value type that carries one stock name and compares instances by that name.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class InvestmentHoldingStockInfo(
    val name: String)
    : Serializable {
}
