/*
 * Keeps a list as encrypted JSON: format serialises with the parent's toJson and then encrypts,
 * and parse decrypts before the parent's fromJson. A null list is saved as an empty one, a missing
 * string reads as null, and a null from encrypt is stored as an empty string.
 */
package jp.ne.alravel.sasanqua.utils

import com.google.gson.reflect.TypeToken

open class ListPref<T>(accessor: PrefStore, key: String, typeToken: TypeToken<out List<T>>) : JsonListProperty<T>(accessor, key, typeToken) {
    override fun parse(string: String?): List<T>? {
        return fromJson(string)
    }

    override fun format(value: List<T>?): String {
        return toJson(value.orEmpty())
    }

    override fun fromJson(string: String?): MutableList<T>? {
        return string?.let { super.fromJson(accessor.decrypt(it)) }
    }

    override fun toJson(value: List<T>): String {
        return accessor.encrypt(super.toJson(value)).orEmpty()
    }
}
