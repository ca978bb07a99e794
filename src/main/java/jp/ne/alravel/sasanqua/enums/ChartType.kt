/*
 * Converts chart drawing styles to and from their stored strings through the companion
 * ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class ChartType(val rawValue: String) {
    CANDLE("CANDLE"),
    LINE("LINE"),
    ;

    companion object : ValueConverter<ChartType> {
        override fun decode(value: Any?): ChartType? {
            if (value == null) return null
            // Only the exact strings "CANDLE" or "LINE" decode; anything else gives null.
            return ChartType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: ChartType): String {
            return value.rawValue
        }
    }
}
