package jp.ne.alravel.sasanqua.utils

import c5.a_2
import com.google.gson.Gson

open class JsonMapProperty<T : Any> (
  accessor: PrefStore,
  override val key: String
) : PrefProperty<Map<String, T>>(accessor) {
  override fun toStorageString(value: Map<String, T>?): String {
    return Gson().toJson(value)
  }

  inner class MapTypeToken : a_2<Map<String, T>>()

  @Suppress("UNCHECKED_CAST")
  override fun parse(string: String?): Map<String, T>? {
    /**
     * A null stored string returns null without reaching Gson. Map keys are always strings.
     */
    if (string == null) return null
    val mapType = MapTypeToken().d()
    return Gson().fromJson(string, mapType) as Map<String, T>?
  }
}
