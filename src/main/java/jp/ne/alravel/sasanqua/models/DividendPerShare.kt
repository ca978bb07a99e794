/*
 * Pairs a dividend with its target month, both as strings. The mock extension ignores its receiver
 * and returns fixed text values.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class DividendPerShare(
    /**
     * 分配金
     */
    val dividend: String? = null,

    /**
     * 分配金対象月
     */
    val dividendMonth: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

fun DividendPerShare.makeMockInstance(): DividendPerShare {
    return DividendPerShare(
        dividend = "28",
        dividendMonth = "22.3"
    )
}
