/*
 * Immutable, serializable notice for app content; every field is nullable, announceDateTime stays
 * a raw string, and external pages are ExternalPageResult items.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.NoticePriority

data class NoticeForAppContentResult(
    val announceDateTime: String? = null,
    val body: String? = null,
    val externalPages: List<ExternalPageResult>? = null,
    val id: String? = null,
    val isImportant: Boolean? = null,
    val priority: NoticePriority? = null,
    val title: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
