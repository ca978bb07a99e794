/*
 * Converts deposit kinds to and from stored strings through a ValueConverter companion, and encode
 * followed by decode returns the same entry because every rawValue is distinct.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class DepositType(val rawValue: String) {
    GENERAL("GENERAL"),
    SPECIAL("SPECIAL"),
    
    NISA("NISA"),
    LIMITED_NISA("LIMITED_NISA"),
    NISA_GROWTH_QUOTA("NISA_GROWTH_QUOTA"),
    NISA_ACCUMULATED_QUOTA("NISA_ACCUMULATED_QUOTA"),
    CONTINUATION_MANAGE("CONTINUATION_MANAGE");

    companion object : ValueConverter<DepositType> {
        override fun encode(value: DepositType): String = value.rawValue

        override fun decode(value: Any?): DepositType? {
            if (value == null) {
                return null
            }
            // values() builds a new array on each call, and unknown text yields null.
            return values().find { it.rawValue == value }
        }

    }
}
