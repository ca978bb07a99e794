/*
 * Converts a small set of foreign currencies to and from their stored codes; CurrencyType lists
 * these same code strings among many more.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class Currency(val rawValue: String) {
    USD("USD"),
    AUD("AUD"),
    HKD("HKD"),
    EUR("EUR"),
    ;

    companion object : ValueConverter<Currency> {
        override fun decode(value: Any?): Currency? {
            if (value == null) return null
            // Codes outside USD, AUD, HKD and EUR decode to null, including "JPY".
            return Currency.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: Currency): String {
            return value.rawValue
        }
    }
}
