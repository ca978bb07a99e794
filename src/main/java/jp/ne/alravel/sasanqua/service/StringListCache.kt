package jp.ne.alravel.sasanqua.service

import java.util.concurrent.TimeUnit
import simplex.laguna.util.cache.VersionedCache

class StringListCache : VersionedCache<List<String>>() {
    override fun getExpiryMillis(): Long {
        // 15 minutes, which is 900000 ms.
        return TimeUnit.MINUTES.toMillis(15)
    }
}
