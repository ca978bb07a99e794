/*
 * Converts whether the customer card service is in or out of service hours to and from stored
 * strings via the companion ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class CustomerCardServiceStatusType(val rawValue: String) {
    OUT_OF_SERVICE("OUT_OF_SERVICE"),
    DURING_SERVICE_HOUR("DURING_SERVICE_HOUR"),
    ;

    companion object : ValueConverter<CustomerCardServiceStatusType> {
        override fun decode(value: Any?): CustomerCardServiceStatusType? {
            if (value == null) return null
            // Any value other than the two exact strings, or null, decodes to null.
            return CustomerCardServiceStatusType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: CustomerCardServiceStatusType): String {
            return value.rawValue
        }
    }
}
