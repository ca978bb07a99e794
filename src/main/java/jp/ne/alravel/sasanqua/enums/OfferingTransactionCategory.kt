/*
 * Holds the two offering transaction categories, BUY and OFFER, and lets the companion convert
 * them to their stored strings and back, with null when nothing matches.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class OfferingTransactionCategory(val rawValue: String) {
    BUY("BUY"),
    OFFER("OFFER");

    companion object : ValueConverter<OfferingTransactionCategory> {
        override fun decode(value: Any?): OfferingTransactionCategory? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: OfferingTransactionCategory): String = value.rawValue
    }
}
