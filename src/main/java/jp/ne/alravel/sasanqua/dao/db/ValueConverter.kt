package jp.ne.alravel.sasanqua.dao.db

/**
 * encode always yields a String; decode accepts Any?, including null, and must return T.
 */
interface ValueConverter<T> {

    fun encode(value: T): String

    fun decode(value: Any?): T
}
