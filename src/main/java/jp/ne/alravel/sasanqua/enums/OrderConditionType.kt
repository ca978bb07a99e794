/*
 * Holds the two order condition types and converts them to and from stored strings, with decode
 * returning null for null or unknown input.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class OrderConditionType(val rawValue: String) {
    NORMAL("NORMAL"),
    TRIGGER("TRIGGER");

    companion object : ValueConverter<OrderConditionType> {
        override fun decode(value: Any?): OrderConditionType? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: OrderConditionType): String = value.rawValue
    }
}
