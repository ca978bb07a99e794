/*
 * Creates a new AssetResultCache per invoke call and ignores the Kodein container argument.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.AssetResultCache
import org.kodein.di.DKodein

internal object AssetResultCacheBinding: (DKodein) -> AssetResultCache {
    override fun invoke(s: DKodein) = AssetResultCache()
}
