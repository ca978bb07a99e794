package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.BranoVanCache
import org.kodein.di.DKodein

internal object BranoVanCacheBinding: (DKodein) -> BranoVanCache {
    /**
     * Takes no arguments, and each invoke call builds a new BranoVanCache.
     */
    override fun invoke(s: DKodein) = BranoVanCache()
}
