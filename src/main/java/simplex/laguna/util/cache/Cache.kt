package simplex.laguna.util.cache

import tuple.StyleRegistry

interface Cache {
    /**
     * Remove all information from the cache
     *
     * @see CacheInvalidator
     */
    fun clear()

    object CacheDefaults {
        init {
            StyleRegistry.register(this)
        }

        // Three minutes
        var defaultExpiryMillis: Long = 180_000L
            // Readable anywhere, but only CacheDefaults itself can change this default.
            private set
    }

    companion object {
        @JvmField
        val DEFAULTS: CacheDefaults = CacheDefaults
    }
}
