package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.AssetResultCache
import org.kodein.di.DKodein as k_2

internal object AssetResultCacheBinding: (k_2) -> AssetResultCache {
    /**
     * Takes no arguments, and each invoke call builds a new AssetResultCache.
     */
    override fun invoke(s: k_2) = AssetResultCache()
}
