/*
 * Wraps the list of customer notice entries; a null contents is distinct from an empty one.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class NoticeForCustomerResult(
    val contents: List<NoticeForCustomerContentResult>? = null
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
