package app.announcement.read

import jp.ne.alravel.sasanqua.models.Announcement
import jp.ne.alravel.sasanqua.models.ReadAnnouncement
import jp.ne.alravel.sasanqua.repository.ReadAnnouncementRepository
import jp.ne.alravel.sasanqua.service.AnnouncementCacheHolder
import jp.ne.alravel.sasanqua.usecase.protocol.SyncUseCase
import jp.ne.alravel.sasanqua.usecase.protocol.UnitResponseTranslator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class MarkAnnouncementReadUseCase(override val kodein: Kodein) :
    SyncUseCase<Announcement, Unit, Unit, UnitResponseTranslator>, KodeinAware {

    private val readNoticeRepository: ReadAnnouncementRepository by instance()

    private val cacheHolder: AnnouncementCacheHolder by instance()

    private val subscriptions = UnitResponseTranslator()

    override val translator get() = subscriptions

    /** Marks the announcement read; the name the screens call it by. */
    fun consume(request: Announcement) = execute(request)

    /**
     * Persists the read mark first, then patches the cached list so it matches the stored state.
     */
    override fun invoke(request: Announcement) {
        readNoticeRepository.markAnnouncementRead(ReadAnnouncement(id = request.id))

        // update cache
        updateCachedReadState(request.id)
    }

    private fun updateCachedReadState(readAnnouncementId: String) {
        // If the cache is stale or empty, an empty list is stored back in place of the cache.
        val newValue = cacheHolder.apply { expireIfStale() }.getInfo(null).data?.map { announcement ->
            if (announcement.id == readAnnouncementId) {
                // Mutates the cached object in place; other entries pass through unchanged.
                announcement.isRead = true
            }
            announcement
        } ?: emptyList()
        cacheHolder.store(newValue)
    }

}
