package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.Announcement
import simplex.laguna.util.cache.VersionedCache

/**
 * A versioned cache of the announcement list with the base-class expiry.
 */
class AnnouncementListCache : VersionedCache<List<Announcement>>() {

    /** The announcement list mapper's name for store. */
    fun save(value: List<Announcement>): Int = store(value)
}
