/*
 * Converts deposit buy/sell kinds to and from stored strings through a ValueConverter companion,
 * and each rawValue spells its entry name.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class DepositBuySellType(val rawValue: String) {
    NONE_VALUE("NONE_VALUE"),
    NO_SPECIAL("NO_SPECIAL"),

    NISA("NISA"),
    LIMITED_NISA("LIMITED_NISA");


    companion object : ValueConverter<DepositBuySellType> {
        override fun encode(value: DepositBuySellType): String = value.rawValue

        override fun decode(value: Any?): DepositBuySellType? {
            if (value == null) {
                return null
            }
            // A non-String or unmatched value finds no entry and yields null.
            return values().find { it.rawValue == value }
        }

    }

}
