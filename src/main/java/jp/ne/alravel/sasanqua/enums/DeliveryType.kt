/*
 * Converts the two delivery kinds, protect and substitute, to and from stored strings via the
 * companion ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class DeliveryType(val rawValue: String) {
    PROTECT("PROTECT"),
    SUBSTITUTE("SUBSTITUTE"),
    ;

    companion object : ValueConverter<DeliveryType> {
        override fun decode(value: Any?): DeliveryType? {
            if (value == null) return null
            // These raw strings match CollateralType's PROTECT and SUBSTITUTE, but this enum has
            // no ALL, so "ALL" decodes to null here.
            return DeliveryType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: DeliveryType): String {
            return value.rawValue
        }
    }
}
