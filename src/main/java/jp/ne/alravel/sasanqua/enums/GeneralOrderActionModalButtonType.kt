/*
 * Three button states, visible, invisible and disabled, with a companion that converts each to and
 * from its raw string.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class GeneralOrderActionModalButtonType(val rawValue: String) {
    VISIBLE("VISIBLE"),
    INVISIBLE("INVISIBLE"),
    DISABLE("DISABLE");

    companion object : ValueConverter<GeneralOrderActionModalButtonType> {
        override fun decode(value: Any?): GeneralOrderActionModalButtonType? {
            if (value == null) {
                return null
            }
            // Comparison is equals on Any?, so a CharSequence that is not a String, such as a
            // StringBuilder, never matches even with the same characters.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: GeneralOrderActionModalButtonType): String {
            return value.rawValue
        }
    }
}
