package jp.ne.alravel.sasanqua.service

import java.util.concurrent.TimeUnit
import simplex.laguna.util.cache.VersionedCache

class StringListCache : VersionedCache<List<String>>() {
    override val expiryMillis: Long
        // 15 minutes, which is 900000 ms.
        get() = TimeUnit.MINUTES.toMillis(15)

    /*
     * The names the important-event screen uses for the cache calls.
     */
    fun checkExpiration() = expireIfStale()

    fun get(versionKnown: Int?): VersionedCache.CacheInfo<List<String>> = getInfo(versionKnown)

    fun put(value: List<String>): Int = store(value)
}
