/*
 * Converts a batch of fetched announcement results into display models, marking each as read when
 * its id appears in the read list, and hands the converted list to a cache holder before returning
 * it.
 */
package jp.ne.alravel.sasanqua.usecase.getannouncementlist

import android.content.Context
import jp.ne.alravel.sasanqua.enums.AnnouncementDisplayType
import jp.ne.alravel.sasanqua.extensions.parseDateTime
import jp.ne.alravel.sasanqua.models.Announcement
import jp.ne.alravel.sasanqua.models.AnnouncementResult
import jp.ne.alravel.sasanqua.models.ExternalLink
import jp.ne.alravel.sasanqua.models.ReadAnnouncement
import jp.ne.alravel.sasanqua.service.AnnouncementCacheHolder
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class AnnouncementListMapper(
    private val context: Context,
    override val kodein: Kodein
) : ResponseTranslator<Pair<List<AnnouncementResult>, List<ReadAnnouncement>>, List<Announcement>>, KodeinAware {
    /**
     * Resolved lazily from kodein the first time translate runs.
     */
    private val cacheHolder: AnnouncementCacheHolder by instance()

    override fun translate(input: Pair<List<AnnouncementResult>, List<ReadAnnouncement>>): List<Announcement> {
        val (announcements, readNotices) = input
        // The input order is kept; each result gets the same defaults as the single mapper: empty
        // strings for id, title and body, NONE for display type, no links and false importance.
        val result = announcements.map {
            Announcement(
                id = it.id.orEmpty(),
                title = it.title.orEmpty(),
                body = it.body.orEmpty(),
                announceDateTime = it.announceDateTime?.parseDateTime(context),
                displayType = it.displayType ?: AnnouncementDisplayType.NONE,
                externalPages = it.externalPages?.map { page -> ExternalLink(page.title.orEmpty(), page.url) }
                    .orEmpty(),
                isRead = readNotices.any { readNotice -> readNotice.id == it.id },
                isImportant = it.isImportant ?: false
            )
        }
        // The list goes to the cache on every call, even when it is empty.
        cacheHolder.save(result)

        return result
    }
}
