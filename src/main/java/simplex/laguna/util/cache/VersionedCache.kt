package simplex.laguna.util.cache

import io.reactivex.subjects.PublishSubject

/**
 * A versioned cache enables listening of changes
 */
abstract class VersionedCache<T : Any> : Cache {

    /**
     * The stored value of the cache
     */
    private var value: T? = null

    /**
     * The version of this cache
     */
    private var version = 0

    /**
     * The last time this cache has been modified
     */
    private var lastUpdateMillis: Long? = null

    /**
     * A version subject that notifies listeners on version changes
     */
    private val versionSubject: PublishSubject<Int> = PublishSubject.create()


    /**
     * Checks if the cached item is expired and clears it if so
     */
    open fun expireIfStale() {
        // No timestamp means nothing stored since creation or the last clear, so nothing expires.
        // A negative expiry turns time expiry off. Example: stored at 1000 with 180000 expiry,
        // cleared once now exceeds 181000.
        lastUpdateMillis?.let { lastUpdate ->
            when {
                expiryMillis < 0 -> return
                System.currentTimeMillis() - lastUpdate > expiryMillis -> clear()
                else -> Unit
            }
        }
    }


    override fun clear() {
        value = null
        // Clearing also bumps the version, so subscribers and callers holding the old version see
        // the change.
        updateVersion(version + 1)
        lastUpdateMillis = null
    }

    /**
     * Provides the current cache info for this cache
     *
     * When specifying a version, the cache returns true if an update is needed.
     * Otherwise if no version is known, the cache might return the current value.
     *
     * @param versionKnown The version the current caller knows about
     *
     * @return The cache info
     */
    @Suppress("UNCHECKED_CAST")
    open fun getInfo(versionKnown: Int?): CacheInfo<T> {
        // Without a known version, an update is suggested whenever a value is held.
        if (versionKnown == null) {
            return value.let { notNull ->
                CacheInfo(version,
                    notNull,
                    notNull != null
                )
            }
        }

        return if (versionKnown == version) {
            CacheInfo(version, value, false)
        } else if (versionKnown < version) {
            value.let { notNull ->
                CacheInfo(version,
                    notNull,
                    notNull != null
                )
            }
        } else {
            // A known version ahead of this cache gets no data.
            CacheInfo(version, null, false)
        }
    }

    /**
     * Stores the given value in the cache and returns its version
     *
     * @param value The given value
     *
     * @return The new version
     */
    open fun store(value: T): Int {
        this.value = value
        // Version starts at 0, so the first store returns 1. Subscribers are notified before the
        // timestamp is set.
        updateVersion(version + 1)
        lastUpdateMillis = System.currentTimeMillis()
        return version
    }

    /**
     * Updates the inner version of the cache and notifies the versionSubject
     *
     * @param newVersion The newly encountered version
     */
    protected fun updateVersion(newVersion: Int) {
        version = newVersion
        // PublishSubject emits to current subscribers only; later subscribers never receive
        // earlier versions.
        versionSubject.onNext(newVersion)
    }

    /**
     * The expiry duration for this version cache
     * Override this to customize the expiry duration
     *
     * @return The duration before a cache is considered expired
     */
    open val expiryMillis: Long
        get() = Cache.DEFAULTS.defaultExpiryMillis

    /**
     * Returns the version listener
     */
    val subject: PublishSubject<Int>
        get() = versionSubject

    /**
     * Information about the given version cache
     *
     * @param version The current version
     * @param data The currently cached value
     * @param shouldUpdate Indicator that the cache should be updated
     */
    data class CacheInfo<T>(
        val version: Int,
        val data: T?,
        val shouldUpdate: Boolean
    )
}
