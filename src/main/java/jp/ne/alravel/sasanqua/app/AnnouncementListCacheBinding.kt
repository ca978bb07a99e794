/*
 * Builds a fresh AnnouncementListCache for a Kodein binding; the passed container is unused.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.AnnouncementListCache
import org.kodein.di.DKodein

internal object AnnouncementListCacheBinding: (DKodein) -> AnnouncementListCache {
    override fun invoke(s: DKodein) = AnnouncementListCache()
}
