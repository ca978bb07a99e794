/*
 * Holds one entry of a customer notice list; every field is nullable and defaults to null, so
 * partial payloads still construct.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class NoticeForCustomerContentResult(
    val announceDateTime: String? = null,
    val id: String? = null,
    val isImportant: Boolean? = null,
    val isRead: Boolean? = null,
    val title: String? = null
): Serializable {
    companion object {
        /**
         * A fixed version keeps serialized forms matched to this class shape.
         */
        private const val serialVersionUID = 1L
    }
}
