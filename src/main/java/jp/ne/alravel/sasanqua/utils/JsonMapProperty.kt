package jp.ne.alravel.sasanqua.utils

import com.google.gson.reflect.TypeToken
import com.google.gson.Gson

open class JsonMapProperty<T : Any> (
  accessor: PrefStore,
  override val key: String,
  private val typeToken: TypeToken<out Map<String, T>>
) : PrefProperty<MutableMap<String, T>?>(accessor) {
  override fun format(value: MutableMap<String, T>?): String {
    return Gson().toJson(value)
  }

  @Suppress("UNCHECKED_CAST")
  override fun parse(string: String?): MutableMap<String, T>? {
    /**
     * A null stored string returns null without reaching Gson. Map keys are always strings.
     */
    if (string == null) return null
    val mapType = typeToken.type
    return Gson().fromJson(string, mapType) as MutableMap<String, T>?
  }
}

/**
 * The value type is taken from the call site, so Gson reads each value back as T.
 */
inline fun <reified T : Any> JsonMapProperty(accessor: PrefStore, key: String): JsonMapProperty<T> =
  JsonMapProperty(accessor, key, object : TypeToken<MutableMap<String, T>>() {})
