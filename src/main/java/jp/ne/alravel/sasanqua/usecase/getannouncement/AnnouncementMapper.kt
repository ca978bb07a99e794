/*
 * Builds one display announcement from a fetched result and the list of read announcements,
 * replacing nullable fields with defaults.
 */
package jp.ne.alravel.sasanqua.usecase.getannouncement

import android.content.Context
import jp.ne.alravel.sasanqua.enums.AnnouncementDisplayType
import jp.ne.alravel.sasanqua.extensions.parseDateTime
import jp.ne.alravel.sasanqua.models.Announcement
import jp.ne.alravel.sasanqua.models.AnnouncementResult
import jp.ne.alravel.sasanqua.models.ExternalLink
import jp.ne.alravel.sasanqua.models.ReadAnnouncement
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class AnnouncementMapper(
    private val context: Context
) : ResponseTranslator<Pair<AnnouncementResult, List<ReadAnnouncement>>, Announcement> {
    override fun translate(input: Pair<AnnouncementResult, List<ReadAnnouncement>>): Announcement {
        val (announcementResult, readNotices) = input
        // Missing id, title or body becomes an empty string, a missing display type becomes NONE,
        // missing links become an empty list and missing importance becomes false; isRead is true
        // only when some read entry's id equals the result's raw id, so an empty read list always
        // gives false.
        return Announcement(
            id = announcementResult.id.orEmpty(),
            title = announcementResult.title.orEmpty(),
            body = announcementResult.body.orEmpty(),
            announceDateTime = announcementResult.announceDateTime?.parseDateTime(context),
            displayType = announcementResult.displayType ?: AnnouncementDisplayType.NONE,
            externalPages = announcementResult.externalPages?.map { ExternalLink(it.title.orEmpty(), it.url) }
                .orEmpty(),
            isRead = readNotices.any { it.id == announcementResult.id },
            isImportant = announcementResult.isImportant ?: false
        )
    }
}
