/*
 * Stores any value through a ValueConverter: reads decode the stored string, and writes encode
 * non-null values. Null, or an encoding that comes back null, is saved as an empty string.
 */
package jp.ne.alravel.sasanqua.utils

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

open class ConvertedPref<T>(accessor: PrefStore, override val key: String, private val converter: ValueConverter<T>) : PrefProperty<T?>(accessor) {
    override fun parse(string: String?): T? {
        return converter.decode(string)
    }

    override fun format(value: T?): String {
        if (value != null) {
            return converter.encode(value).orEmpty()
        }
        return ""
    }
}
