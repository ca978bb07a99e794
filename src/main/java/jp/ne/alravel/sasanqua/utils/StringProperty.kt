/*
 * Stores a string as is, writing an empty string for null.
 */
package jp.ne.alravel.sasanqua.utils

class StringProperty(
  accessor: PrefStore,
  override val key: String
) : PrefProperty<String?>(accessor) {

  override fun format(value: String?): String {
    return value ?: ""
  }

  override fun parse(string: String?): String? = string

}
