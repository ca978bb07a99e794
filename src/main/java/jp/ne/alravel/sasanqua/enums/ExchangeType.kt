/*
 * Converts exchange kinds to and from stored strings, and its ValueConverter companion is named
 * Converter, so callers can reach it as ExchangeType.Converter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class ExchangeType(val rawValue: String) {
    TSE("TSE"),
    NSE("NSE"),
    FSE("FSE"),
    SSE("SSE"),
    JNX("JNX"),
    CHIX("CHIX"),
    OSE("OSE"),
    ODE("ODE"),
    TFX("TFX"),
    TOCOM("TOCOM"),
    JASDAQ("JASDAQ"),
    HERCULES("HERCULES"),
    NA("NA"),
    BEST_EXECUTION("BEST_EXECUTION");

    companion object Converter : ValueConverter<ExchangeType> {
        override fun encode(value: ExchangeType): String = value.rawValue

        override fun decode(value: Any?): ExchangeType? {
            if (value == null) {
                return null
            }
            // Only an exact match counts, so "tse" or an unlisted code decodes to null.
            return values().find { it.rawValue == value }
        }

    }

}
