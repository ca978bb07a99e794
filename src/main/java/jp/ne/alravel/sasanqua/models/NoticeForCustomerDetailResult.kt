/*
 * Holds a customer notice's body, title and related external pages; all are nullable, so an absent
 * page list stays null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class NoticeForCustomerDetailResult(
    val body: String? = null,
    val externalPages: List<RelatedExternalPageResult>? = null,
    val title: String? = null
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
