/*
 * Creates a new NoticeListCache per invoke; the Kodein container argument goes unused.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.NoticeListCache
import org.kodein.di.DKodein

internal object NoticeListCacheBinding: (DKodein) -> NoticeListCache {
    override fun invoke(s: DKodein) = NoticeListCache()
}
