/*
 * Collects caches through register and clears each of them, in registration order, when clearAll
 * is called.
 */
package simplex.laguna.util.cache

class CacheInvalidator(
    private val intervalMillis: Long
) {

    private val caches: MutableList<Cache> = ArrayList()

    private var enabled = true


    /**
     * Duplicates are kept, so a cache registered twice is cleared twice.
     */
    fun register(cache: Cache) {
        caches.add(cache)
    }

    fun clearAll() {
        caches.forEach { it.clear() }
    }
}
