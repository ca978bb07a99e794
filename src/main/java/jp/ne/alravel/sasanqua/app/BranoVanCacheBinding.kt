package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.BranoVanCache
import org.kodein.di.DKodein as k_2

internal object BranoVanCacheBinding: (k_2) -> BranoVanCache {
    /**
     * Takes no arguments, and each invoke call builds a new BranoVanCache.
     */
    override fun invoke(s: k_2) = BranoVanCache()
}
