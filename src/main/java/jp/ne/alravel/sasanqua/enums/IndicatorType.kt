/*
 * Chart indicator constants with a converter companion named Converter, which offers a lenient
 * lookup that returns null and a strict one that throws. UNDEFINED, NON_MAIN and NON_SUB are
 * ordinary entries with their own raw strings.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class IndicatorType(val rawValue: String) {
    MA("MA"),
    ICHIMOKU("ICHIMOKU"),
    ENVELOPE("ENVELOPE"),
    BOLLINGER("BOLLINGER"),
    EMA("EMA"),
    VAP("VAP"),
    VWAP("VWAP"),
    PARABOLIC("PARABOLIC"),
    MMA("MMA"),
    NON_MAIN("NON_MAIN"),
    DMI("DMI"),
    MACD("MACD"),
    RSI("RSI"),
    SLOW_STOCHASTICS("SLOW_STOCHASTICS"),
    PSYCHOLOGICAL("PSYCHOLOGICAL"),
    HV("HV"),
    VOLATILITY("VOLATILITY"),
    VOLUME("VOLUME"),
    MARGIN_BALANCE("MARGIN_BALANCE"),
    MADR("MADR"),
    DIFF("DIFF"),
    RCI("RCI"),
    NON_SUB("NON_SUB"),
    UNDEFINED("UNDEFINED");

    companion object Converter : ValueConverter<IndicatorType> {
        /**
         * Unlike decode, this takes a non-null value and throws NoSuchElementException from first
         * when nothing matches, so it suits only inputs that must be valid.
         */
        fun requireFromRawValue(value: Any): IndicatorType {
            return values().first { e -> e.rawValue == value }
        }

        override fun decode(value: Any?): IndicatorType? {
            if (value == null) {
                return null
            }
            // Unmatched input gives null here, not UNDEFINED; UNDEFINED is returned only for the
            // exact string "UNDEFINED".
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: IndicatorType): String {
            return value.rawValue
        }
    }
}
