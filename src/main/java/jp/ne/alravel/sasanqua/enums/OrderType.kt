/*
 * Converts the domestic stock order kinds A and B to and from raw strings, with the companion
 * delegating ValueConverter to RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 国内株式注文種別
 */
enum class OrderType(val rawValue: String) {
    /**
     * Ａ注
     */
    A_ORDER("A_ORDER"),

    /**
     * Ｂ注
     */
    B_ORDER("B_ORDER");

    companion object : ValueConverter<OrderType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<OrderType> {
        override fun encode(value: OrderType): String = value.rawValue

        /**
         * "B_ORDER" decodes to B_ORDER; any other input gives null.
         */
        override fun decode(value: Any?): OrderType? = when (value) {
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
