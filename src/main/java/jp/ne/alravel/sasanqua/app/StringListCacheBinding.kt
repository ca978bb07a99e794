/*
 * Creates a new StringListCache per invoke; the container argument is ignored.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.StringListCache
import org.kodein.di.DKodein

internal object StringListCacheBinding: (DKodein) -> StringListCache {
    override fun invoke(s: DKodein) = StringListCache()
}
