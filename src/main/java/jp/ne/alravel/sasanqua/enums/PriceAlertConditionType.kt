/*
 * Converts price alert notification conditions, either a set price or a ratio to the previous
 * close, to and from raw strings, via a companion delegating to RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 通知条件
 */
enum class PriceAlertConditionType(val rawValue: String) {
    /**
     * 設定価格
     */
    TARGET_PRICE("TARGET_PRICE"),

    /**
     * 前日終値比
     */
    DAY_BEFORE_RATIO("DAY_BEFORE_RATIO");

    companion object : ValueConverter<PriceAlertConditionType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<PriceAlertConditionType> {
        override fun encode(value: PriceAlertConditionType): String {
            return value.rawValue
        }

        /**
         * This is an exact String match on rawValue: "TARGET_PRICE" gives TARGET_PRICE, and other
         * input gives null.
         */
        override fun decode(value: Any?): PriceAlertConditionType? = when (value) {
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
