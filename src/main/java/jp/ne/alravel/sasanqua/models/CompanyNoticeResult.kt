/*
 * Wraps a list of notice entries; both the list and each entry may be null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 会社からの公表情報(お知らせ)レスポンスボディ
 */
data class CompanyNoticeResult(
    val contents: List<CompanyNoticeContentResult?>? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
