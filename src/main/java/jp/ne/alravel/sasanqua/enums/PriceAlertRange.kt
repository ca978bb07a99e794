/*
 * Converts the price alert ranges (at or above, at or below, and outside) to and from raw strings,
 * through a companion delegating ValueConverter to RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 価格アラート対象値域
 */
enum class PriceAlertRange(val rawValue: String) {
    /**
     * 以上
     */
    HIGH("HIGH"),

    /**
     * 以下
     */
    LOW("LOW"),

    /**
     * 範囲外
     */
    OUT("OUT");

    companion object : ValueConverter<PriceAlertRange> by RawValueConverter()

    private class RawValueConverter : ValueConverter<PriceAlertRange> {
        override fun encode(value: PriceAlertRange): String = value.rawValue

        /**
         * "OUT" decodes to OUT; unmatched input gives null.
         */
        override fun decode(value: Any?): PriceAlertRange? = when (value) {
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
