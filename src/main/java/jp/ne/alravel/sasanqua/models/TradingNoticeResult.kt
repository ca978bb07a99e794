/*
 * Serializable wrapper for a nullable list of trading notice entries; a null list and an empty
 * list compare unequal.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class TradingNoticeResult(
    val contents: List<TradingNoticeContentResult>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
