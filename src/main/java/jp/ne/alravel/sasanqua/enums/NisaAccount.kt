/*
 * Holds the two NISA account kinds and converts them to and from their stored strings, with decode
 * giving null for null or any unmatched value.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class NisaAccount(val rawValue: String) {
    NORMAL("NORMAL"),
    ACCUMULATED("ACCUMULATED");

    companion object : ValueConverter<NisaAccount> {
        override fun decode(value: Any?): NisaAccount? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: NisaAccount): String = value.rawValue
    }
}
