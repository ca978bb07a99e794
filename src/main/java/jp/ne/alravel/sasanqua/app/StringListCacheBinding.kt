package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.StringListCache
import org.kodein.di.DKodein as k_2

internal object StringListCacheBinding: (k_2) -> StringListCache {
    /**
     * Takes no arguments, and each invoke call builds a new StringListCache.
     */
    override fun invoke(s: k_2) = StringListCache()
}
