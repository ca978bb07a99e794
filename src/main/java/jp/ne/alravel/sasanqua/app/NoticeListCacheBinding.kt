package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.NoticeListCache
import org.kodein.di.DKodein as k_2

internal object NoticeListCacheBinding: (k_2) -> NoticeListCache {
    /**
     * Takes no arguments, and each invoke call builds a new NoticeListCache.
     */
    override fun invoke(s: k_2) = NoticeListCache()
}
