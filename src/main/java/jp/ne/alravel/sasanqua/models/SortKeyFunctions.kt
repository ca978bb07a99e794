@file:JvmName("SortKeyKt")

package jp.ne.alravel.sasanqua.models

/**
 * String 値から SortKey を生成する
 *
 * @param str String 値
 * @return SortKey
 */
fun fromStringValue(str: String?): SortKey? {
    if (str == null) return null
    // This parses the same way as SortKey.fromStringValue, and an unprefixed string returns null.
    val order = SortOrder.values().firstOrNull { str.startsWith(it.prefix) } ?: return null
    val key = str.removePrefix(order.prefix)
    return SortKey(
        key,
        order,
    )
}
