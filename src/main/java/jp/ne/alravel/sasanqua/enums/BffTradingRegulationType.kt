/*
 * Names three trading kinds, TRADING, MARGIN_TRADING and FRACTIONAL_TRADING, and converts each to
 * and from a stored string equal to its name through ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class BffTradingRegulationType(val rawValue: String) {
    TRADING("TRADING"),
    MARGIN_TRADING("MARGIN_TRADING"),
    FRACTIONAL_TRADING("FRACTIONAL_TRADING");

    companion object : ValueConverter<BffTradingRegulationType> {
        /**
         * Null or any non-matching value, including a non-String, decodes to null instead of
         * throwing.
         */
        override fun decode(value: Any?): BffTradingRegulationType? {
            if (value == null) {
                return null
            }
            var type: BffTradingRegulationType? = null
            values().forEach {
                if (it.rawValue == value) {
                    type = it
                    return@forEach
                }
            }
            return type
        }

        override fun encode(value: BffTradingRegulationType): String = value.rawValue
    }
}
