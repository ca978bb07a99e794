/*
 * Serializable result describing a foreign stock for ordering: its code, regulation flag, market
 * code and nation code, all nullable.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class ForeignStockForOrderResult(
    val code: String? = null,
    val isRegulated: Boolean? = null,
    val marketCode: String? = null,
    val nationCode: String? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
