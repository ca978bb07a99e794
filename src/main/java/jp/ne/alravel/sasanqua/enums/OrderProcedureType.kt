/*
 * Converts the domestic stock order procedure kind (a normal order, a cancellation or a
 * correction) to and from raw strings, via a companion that delegates to RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 国内株式注文 訂正取消種別
 */
enum class OrderProcedureType(val rawValue: String) {
    /**
     * 通常注文
     */
    ORDER("ORDER"),

    /**
     * 取消
     */
    CANCEL("CANCEL"),

    /**
     * 訂正
     */
    CORRECTION("CORRECTION");

    companion object : ValueConverter<OrderProcedureType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<OrderProcedureType> {
        override fun encode(value: OrderProcedureType): String = value.rawValue

        /**
         * decode("CANCEL") returns CANCEL; null or unmatched input returns null.
         */
        override fun decode(value: Any?): OrderProcedureType? = when (value) {
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
