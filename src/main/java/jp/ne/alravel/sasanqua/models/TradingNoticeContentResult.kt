/*
 * Immutable, serializable record of one trading notice entry: announce date, title, importance and
 * PDF flags, and link, all optional.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class TradingNoticeContentResult(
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
