package simplex.laguna.util.cache

import java.io.Serializable

/**
 * Serializable cache implementation.
 * Adds encoding / decoding options based on serializable interface.
 */
abstract class SerializableCache<T : Serializable> : VersionedCache<T>() {


    /**
     * Provides extended cache information with the de-serialized data.
     */
    override fun getInfo(versionKnown: Int?): CacheInfo<T> =
        super.getInfo(versionKnown).let { info ->
            CacheInfo(
                info.version,
                info.data?.let(this::decode),
                info.shouldUpdate
            )
        }


    /**
     * Stores the provided value inside the cache.
     */
    open fun put(value: T): Int =
        super.store(encode(value))


    /**
     * This cache never expires by time.
     */
    override val expiryMillis: Long
        get() = -1L


    /**
     * Stub encode function. Override this to encode your cached value.
     *
     * @return The encoded value
     */
    protected open fun encode(value: T): T =
        value


    /**
     * Stub decode function. Override this to decode your cached value.
     *
     * @return The decoded value
     */
    protected open fun decode(value: T): T =
        value

}
