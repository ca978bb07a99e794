package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.GalroTixStatusCache
import org.kodein.di.DKodein as k_2

internal object GalroTixStatusCacheBinding: (k_2) -> GalroTixStatusCache {
    /**
     * Takes no arguments, and each invoke call builds a new GalroTixStatusCache.
     */
    override fun invoke(s: k_2) = GalroTixStatusCache()
}
