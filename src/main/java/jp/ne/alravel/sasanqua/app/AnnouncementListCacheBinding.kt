package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.AnnouncementListCache
import org.kodein.di.DKodein as k_2

internal object AnnouncementListCacheBinding: (k_2) -> AnnouncementListCache {
    /**
     * Takes no arguments, and each invoke call builds a new AnnouncementListCache.
     */
    override fun invoke(s: k_2) = AnnouncementListCache()
}
