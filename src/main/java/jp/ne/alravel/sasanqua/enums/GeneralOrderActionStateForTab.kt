/*
 * Three tab constants, for domestic stocks, foreign stocks and domestic investments, paired with a
 * raw-string converter whose decode and toRawValue are inverses.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class GeneralOrderActionStateForTab(val rawValue: String) {
    DOMESTIC_STOCKS("DOMESTIC_STOCKS"),
    FOREIGN_STOCKS("FOREIGN_STOCKS"),
    DOMESTIC_INVESTMENTS("DOMESTIC_INVESTMENTS");

    companion object : ValueConverter<GeneralOrderActionStateForTab> {
        override fun decode(value: Any?): GeneralOrderActionStateForTab? {
            if (value == null) {
                return null
            }
            // Raw values are distinct, so at most one constant can match and firstOrNull's order
            // does not matter.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: GeneralOrderActionStateForTab): String {
            return value.rawValue
        }
    }
}
