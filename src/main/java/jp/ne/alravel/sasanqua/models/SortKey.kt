package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * ソートキー
 *
 * @property key キー
 * @property order 昇順・降順
 */
data class SortKey(
    val key: String,
    val order: SortOrder,
) : Serializable {
    companion object {
        /**
         * String 値から SortKey を生成する
         *
         * @param str String 値
         * @return SortKey
         */
        fun fromStringValue(str: String?): SortKey? {
            // A null input returns null instead of throwing.
            if (str == null) return null
            // The input must start with a SortOrder prefix, otherwise the result is null; for
            // example, "D_date" gives key "date" with DESC, and toStringValue turns it back into
            // "D_date".
            val order = SortOrder.values().firstOrNull { str.startsWith(it.prefix) } ?: return null
            val key = str.removePrefix(order.prefix)
            return SortKey(
                key,
                order,
            )
        }
    }

    /**
     * String 値に変換する
     */
    fun toStringValue() = "${order.prefix}$key"
}
