package jp.ne.alravel.sasanqua.dao.db

/**
 * encode always yields a String; decode accepts Any?, including null, and returns null for a
 * value it does not know. A converter writes either encode or toRawValue; each defaults to the
 * other.
 */
interface ValueConverter<T> {

    fun encode(value: T): String = toRawValue(value)

    fun toRawValue(value: T): String = encode(value)

    fun decode(value: Any?): T?

    /** decode under the name the push message converters use. */
    fun fromValue(value: Any?): T? = decode(value)
}
