/*
 * Converts the previous-day ratio settings (many, normal or few) to and from raw strings, with the
 * companion delegating ValueConverter to RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 前日比設定
 */
enum class PriceAlertThresholdType(val rawValue: String) {
    /**
     * 多い
     */
    MANY("MANY"),

    /**
     * 普通
     */
    NORMAL("NORMAL"),

    /**
     * 少ない
     */
    FEW("FEW");

    companion object : ValueConverter<PriceAlertThresholdType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<PriceAlertThresholdType> {
        override fun encode(value: PriceAlertThresholdType): String {
            return value.rawValue
        }

        /**
         * "NORMAL" decodes to NORMAL; null, non-String or unmatched input gives null.
         */
        override fun decode(value: Any?): PriceAlertThresholdType? = when (value) {
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
