/*
 * Two payment-method constants with a companion that encodes each one as its raw string and
 * decodes that string back.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class ForeignStockPaymentMethod(val rawValue: String) {
    JPY("JPY"),
    FOREIGN_CURRENCY("FOREIGN_CURRENCY");

    companion object : ValueConverter<ForeignStockPaymentMethod> {
        override fun decode(value: Any?): ForeignStockPaymentMethod? {
            if (value == null) {
                return null
            }
            // An unrecognised string yields null rather than an exception, so callers must handle
            // null.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: ForeignStockPaymentMethod): String {
            return value.rawValue
        }
    }
}
