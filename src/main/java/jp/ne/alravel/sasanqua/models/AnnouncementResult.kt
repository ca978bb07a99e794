/*
 * Carries announcement fields as immutable values. Every property is nullable and defaults to
 * null, so any subset may be supplied. The date stays as text rather than a Date, and there is no
 * isRead field.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.AnnouncementDisplayType

data class AnnouncementResult(
    val announceDateTime: String? = null,
    val body: String? = null,
    val displayType: AnnouncementDisplayType? = null,
    val externalPages: List<ExternalLinkResult>? = null,
    val id: String? = null,
    val isImportant: Boolean? = null,
    val title: String? = null
): Serializable {

    companion object {
        /**
         * Pins the Java serialization version of this class at 1.
         */
        private const val serialVersionUID: Long = 1
    }

}

/** Returns a fixed sample instance. */
fun AnnouncementResult.makeMockInstance(): AnnouncementResult = AnnouncementResult(
    announceDateTime = "2021-12-02 15:00:00",
    body = "軽微な機能の改善を実施しました。",
    displayType = AnnouncementDisplayType.MODAL,
    externalPages = listOf(),
    id = "1",
    isImportant = true,
    title = "新しいバージョンのアプリが公開されました。"
)
