package jp.ne.alravel.sasanqua.utils

import c5.a_2
import com.google.gson.Gson

open class JsonListProperty<T> (
  accessor: PrefStore,
  override val key: String,
  private val typeToken: a_2<List<T>>
) : PrefProperty<List<T>>(accessor) {
  override fun toStorageString(value: List<T>?): String {
    // Gson writes a null list as the JSON text null.
    return Gson().toJson(value)
  }

  @Suppress("UNCHECKED_CAST")
  override fun parse(string: String?): List<T>? {
    // A null stored string returns null without reaching Gson.
    return if (string == null) null else Gson().fromJson(string, typeToken.d()) as List<T>?
  }

}
