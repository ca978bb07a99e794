/*
 * Converts the action chosen for a customer card update (close, nothing to update, or update) to
 * and from stored strings through the companion ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class CustomerCardUpdateActionType(val rawValue: String) {
    CLOSE("CLOSE"),
    NOTHING_TO_UPDATE("NOTHING_TO_UPDATE"),
    UPDATE("UPDATE"),
    ;

    companion object : ValueConverter<CustomerCardUpdateActionType> {
        override fun decode(value: Any?): CustomerCardUpdateActionType? {
            if (value == null) return null
            // Unknown strings return null instead of throwing, unlike valueOf.
            return CustomerCardUpdateActionType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: CustomerCardUpdateActionType): String {
            return value.rawValue
        }
    }
}
