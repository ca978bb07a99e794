/*
 * Keeps a list in the preference store as Gson JSON; the type token carries the element type so
 * parsing rebuilds T elements instead of generic maps.
 */
package jp.ne.alravel.sasanqua.utils

import com.google.gson.reflect.TypeToken
import com.google.gson.Gson

open class JsonListProperty<T> (
  accessor: PrefStore,
  override val key: String,
  private val typeToken: TypeToken<out List<T>>
) : PrefProperty<List<T>?>(accessor) {
  override fun format(value: List<T>?): String {
    return Gson().toJson(value)
  }

  override fun parse(string: String?): List<T>? {
    return fromJson(string)
  }

  @Suppress("UNCHECKED_CAST")
  open fun fromJson(string: String?): MutableList<T>? {
    // A null string gives null; otherwise the parsed list is copied into a new mutable list.
    return if (string == null) null else Gson().fromJson<List<T>>(string, typeToken.type)?.toMutableList()
  }

  open fun toJson(value: List<T>): String = Gson().toJson(value)
}
