/*
 * Converts deposit display kinds to and from their stored strings through a ValueConverter
 * companion, where encode returns rawValue and decode searches the entries for it.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class DepositDisplayType(val rawValue: String) {
    INITIAL("INITIAL"),
    GENERAL("GENERAL"),
    SPECIAL("SPECIAL"),
    GENERAL_OR_SPECIAL("GENERAL_OR_SPECIAL"),
    GENERAL_OR_NISA("GENERAL_OR_NISA"),
    GENERAL_OR_SPECIAL_OR_NISA("GENERAL_OR_SPECIAL_OR_NISA");

    companion object : ValueConverter<DepositDisplayType> {
        override fun encode(value: DepositDisplayType): String = value.rawValue

        override fun decode(value: Any?): DepositDisplayType? {
            if (value == null) {
                return null
            }
            // Matching is exact and case-sensitive, so "general" decodes to null.
            return values().find { it.rawValue == value }
        }

    }

}
