/*
 * Loads the announcement list and the read list and returns them as a pair; the translator
 * property supplies an AnnouncementListMapper that shares this use case's kodein, so that mapper
 * can reach the cache holder.
 */
package jp.ne.alravel.sasanqua.usecase.getannouncementlist

import android.content.Context
import jp.ne.alravel.sasanqua.models.Announcement
import jp.ne.alravel.sasanqua.models.AnnouncementResult
import jp.ne.alravel.sasanqua.models.ReadAnnouncement
import jp.ne.alravel.sasanqua.repository.ReadAnnouncementRepository
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.usecase.protocol.UseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

open class GetAnnouncementListUseCase(override val kodein: Kodein) : UseCase<Pair<List<AnnouncementResult>, List<ReadAnnouncement>>, List<Announcement>, AnnouncementListMapper>, KodeinAware {
    private val context: Context by instance()
    private val repository: UserRepository by instance()
    private val readNoticeRepository: ReadAnnouncementRepository by instance()

    /**
     * A fresh mapper on each access, given the same kodein so it resolves its cache holder from
     * the same container.
     */
    override val translator: AnnouncementListMapper get() = AnnouncementListMapper(context, kodein)

    /**
     * Announcements are fetched first, then the read list; an exception from either propagates and
     * no pair is returned.
     */
    override suspend fun invoke(): Pair<List<AnnouncementResult>, List<ReadAnnouncement>> {
        val announcements = repository.fetchAnnouncements()
        val readNotices = readNoticeRepository.getReadAnnouncements()
        return Pair(announcements, readNotices)
    }
}
