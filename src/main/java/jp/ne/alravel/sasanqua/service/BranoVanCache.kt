/*
 * Caches BranoVan values in a versioned cache whose entries expire after 15 × 60 × 1000 = 900,000
 * ms, that is 15 minutes.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.BranoVan
import simplex.laguna.util.cache.VersionedCache

class BranoVanCache : VersionedCache<BranoVan>() {
    private val cacheHoldTime = 15 * 60 * 1000L

    override val expiryMillis: Long get() = cacheHoldTime
}
