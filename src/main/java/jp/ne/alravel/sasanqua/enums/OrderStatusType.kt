/*
 * Converts the eight domestic stock order states to and from raw strings; the companion implements
 * ValueConverter by delegating to RawValueConverter, so callers use OrderStatusType.encode and
 * decode.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 国内株式注文 状態種別
 */
enum class OrderStatusType(val rawValue: String) {
    /**
     * 注文中
     */
    PLACE_IN_ORDER("PLACE_IN_ORDER"),

    /**
     * 約定確定
     */
    EXECUTED("EXECUTED"),

    /**
     * 訂正中
     */
    CORRECTING("CORRECTING"),

    /**
     * 取消中
     */
    CANCELLING("CANCELLING"),

    /**
     * 取消完了
     */
    CANCELLED("CANCELLED"),

    /**
     * 有効期限切れ
     */
    EXPIRED("EXPIRED"),

    /**
     * 約定取消
     */
    SUSPENDING("SUSPENDING"),

    /**
     * 待機
     */
    WAITING("WAITING");

    companion object : ValueConverter<OrderStatusType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<OrderStatusType> {
        /**
         * Writes rawValue, so the encoded form survives renaming a constant but not editing its
         * string.
         */
        override fun encode(value: OrderStatusType): String = value.rawValue

        override fun decode(value: Any?): OrderStatusType? = when (value) {
            // Null input returns null without a search.
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
