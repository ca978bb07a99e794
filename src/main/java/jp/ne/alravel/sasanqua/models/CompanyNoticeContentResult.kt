/*
 * Response body for one company notice: date, title, link, and importance and PDF flags, each
 * defaulting to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 会社からの公表情報(お知らせ)レスポンスボディ
 */
data class CompanyNoticeContentResult(
    val announceDate: String? = null,
    val isImportant: Boolean? = null,
    val isPdf: Boolean? = null,
    val title: String? = null,
    val url: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
