/*
 * Converts the domestic stock order price condition, limit or market, to and from raw strings,
 * with the companion delegating ValueConverter to RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 国内株式注文 値段条件
 */
enum class OrderPriceType(val rawValue: String) {
    /**
     * 指値
     */
    LIMIT("LIMIT"),

    /**
     * 成行
     */
    MARKET("MARKET");

    companion object : ValueConverter<OrderPriceType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<OrderPriceType> {
        override fun encode(value: OrderPriceType): String = value.rawValue

        /**
         * "MARKET" decodes to MARKET; unmatched input gives null.
         */
        override fun decode(value: Any?): OrderPriceType? = when (value) {
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
