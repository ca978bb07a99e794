/*
 * Converts exchange regions to and from stored strings through a ValueConverter companion that
 * reads and writes rawValue.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class ExchangeRegion(val rawValue: String) {
    USA("USA"),
    DEU("DEU"),
    AUS("AUS"),
    HKG("HKG");

    companion object : ValueConverter<ExchangeRegion> {
        override fun encode(value: ExchangeRegion): String = value.rawValue

        override fun decode(value: Any?): ExchangeRegion? {
            if (value == null) {
                return null
            }
            // Unmatched or non-String input yields null.
            return values().find { it.rawValue == value }
        }

    }

}
