package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.GalroTixStatusCache
import org.kodein.di.DKodein

internal object GalroTixStatusCacheBinding: (DKodein) -> GalroTixStatusCache {
    /**
     * Takes no arguments, and each invoke call builds a new GalroTixStatusCache.
     */
    override fun invoke(s: DKodein) = GalroTixStatusCache()
}
