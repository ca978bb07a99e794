/*
 * Converts the customer card update type, which has one value, to and from its stored string.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class CustomerCardUpdateType(val rawValue: String) {
    ONLY_CONFIRM_DATE("ONLY_CONFIRM_DATE"),
    ;

    companion object : ValueConverter<CustomerCardUpdateType> {
        override fun decode(value: Any?): CustomerCardUpdateType? {
            if (value == null) return null
            // Only "ONLY_CONFIRM_DATE" decodes; every other input, including null, yields null.
            return CustomerCardUpdateType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: CustomerCardUpdateType): String {
            return value.rawValue
        }
    }
}
