/*
 * Holds six cost amounts as nullable strings and can be stored through java.io.Serializable.
 * makeMockInstance passes its six values by position, so they map to charge through transferFee in
 * declaration order.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class ExpensesDetail(
    val charge: String? = null,
    val dailyInterest: String? = null,
    val dailyPremium: String? = null,
    val lendingFee: String? = null,
    val managementFee: String? = null,
    val transferFee: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
fun ExpensesDetail.makeMockInstance(): ExpensesDetail {
    return ExpensesDetail(
        "500",
        "50",
        "600",
        "300",
        "200",
        "250"
    )
}
