/*
 * Fetches one announcement by the request string and pairs it with the stored read announcements;
 * the translator property supplies an AnnouncementMapper that turns such a pair into one
 * Announcement.
 */
package jp.ne.alravel.sasanqua.usecase.getannouncement

import android.content.Context
import jp.ne.alravel.sasanqua.models.Announcement
import jp.ne.alravel.sasanqua.models.AnnouncementResult
import jp.ne.alravel.sasanqua.models.ReadAnnouncement
import jp.ne.alravel.sasanqua.repository.ReadAnnouncementRepository
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class GetAnnouncementUseCase(override val kodein: Kodein) : RequestableUseCase<String, Pair<AnnouncementResult, List<ReadAnnouncement>>, Announcement, AnnouncementMapper>, KodeinAware {
    /**
     * Each of these three dependencies is resolved from kodein lazily, on first access.
     */
    private val context: Context by instance()
    private val userRepository: UserRepository by instance()
    private val readNoticeRepository: ReadAnnouncementRepository by instance()

    /**
     * The announcement is fetched first and the read list second, in sequence; an exception from
     * either propagates and no pair is returned.
     */
    override suspend fun invoke(request: String): Pair<AnnouncementResult, List<ReadAnnouncement>> {
        val announcement = userRepository.fetchAnnouncement(request)
        val readNotices = readNoticeRepository.getReadAnnouncements()
        return Pair(announcement, readNotices)
    }

    /**
     * A new mapper is built on every access.
     */
    override val translator: AnnouncementMapper get() = AnnouncementMapper(context)
}
