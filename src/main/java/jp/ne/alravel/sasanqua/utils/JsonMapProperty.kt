package jp.ne.alravel.sasanqua.utils

import com.google.gson.reflect.TypeToken
import com.google.gson.Gson

open class JsonMapProperty<T : Any> (
  accessor: PrefStore,
  override val key: String
) : PrefProperty<MutableMap<String, T>?>(accessor) {
  override fun format(value: MutableMap<String, T>?): String {
    return Gson().toJson(value)
  }

  inner class MapTypeToken : TypeToken<MutableMap<String, T>>()

  @Suppress("UNCHECKED_CAST")
  override fun parse(string: String?): MutableMap<String, T>? {
    /**
     * A null stored string returns null without reaching Gson. Map keys are always strings.
     */
    if (string == null) return null
    val mapType = MapTypeToken().type
    return Gson().fromJson(string, mapType) as MutableMap<String, T>?
  }
}
