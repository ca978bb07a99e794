/*
 * Converts order expiry kinds to and from raw strings; the companion delegates ValueConverter to
 * RawValueConverter, so encode and decode are called on the enum itself.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 注文期限
 */
enum class OrderExpDateType(val rawValue: String) {
    /**
     * 当日限り
     */
    DAY("DAY"),

    /**
     * その他
     */
    OTHER("OTHER");

    companion object : ValueConverter<OrderExpDateType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<OrderExpDateType> {
        override fun encode(value: OrderExpDateType): String = value.rawValue

        /**
         * decode("DAY") returns DAY, but "day" returns null, since matching against rawValue is
         * exact and case-sensitive.
         */
        override fun decode(value: Any?): OrderExpDateType? = when (value) {
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
