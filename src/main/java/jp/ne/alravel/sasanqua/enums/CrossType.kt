/*
 * Converts golden and dead cross kinds to and from their stored strings through the companion
 * ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class CrossType(val rawValue: String) {
    GOLDEN("GOLDEN"),
    DEAD("DEAD"),
    ;

    companion object : ValueConverter<CrossType> {
        override fun decode(value: Any?): CrossType? {
            if (value == null) return null
            // Returns null for null input or for any string other than "GOLDEN" or "DEAD".
            return CrossType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: CrossType): String {
            return value.rawValue
        }
    }
}
