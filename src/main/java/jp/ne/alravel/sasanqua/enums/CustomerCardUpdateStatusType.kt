/*
 * Converts whether a customer card needs an update check to and from stored strings through the
 * companion ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class CustomerCardUpdateStatusType(val rawValue: String) {
    NEED_UPDATE_CHECK("NEED_UPDATE_CHECK"),
    NO_NEED_UPDATE_CHECK("NO_NEED_UPDATE_CHECK"),
    ;

    companion object : ValueConverter<CustomerCardUpdateStatusType> {
        override fun decode(value: Any?): CustomerCardUpdateStatusType? {
            if (value == null) return null
            // "NEED_UPDATE_CHECK" and "NO_NEED_UPDATE_CHECK" are matched whole, so neither is
            // mistaken for the other; any other input gives null.
            return CustomerCardUpdateStatusType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: CustomerCardUpdateStatusType): String {
            return value.rawValue
        }
    }
}
