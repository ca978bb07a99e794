/*
 * Names the leverage kinds (none, leveraged or inverse) as raw strings equal to their names, which
 * the companion ValueConverter encodes and decodes.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** レバレッジ */
enum class MarginLeverageType(val rawValue: String) {
    NONE("NONE"),
    LEVERAGE("LEVERAGE"),
    INVERSE("INVERSE");

    companion object  : ValueConverter<MarginLeverageType> {
        /**
         * An unknown value gives null, not NONE.
         */
        override fun decode(value: Any?): MarginLeverageType? {
            if (value == null) return null
            val values = values()
            for (type in values) {
                if (type.rawValue == value) {
                    return type
                }
            }
            return null
        }

        override fun encode(value: MarginLeverageType): String {
            return value.rawValue
        }
    }
}
