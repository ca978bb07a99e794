/*
 * Converts the consolidated and unconsolidated indicator kinds to and from stored strings through
 * a ValueConverter companion.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class FinancialIndicatorType(val rawValue: String) {
    CONSOLIDATED("CONSOLIDATED"),
    UNCONSOLIDATED("UNCONSOLIDATED");

    companion object : ValueConverter<FinancialIndicatorType> {
        override fun encode(value: FinancialIndicatorType): String = value.rawValue

        override fun decode(value: Any?): FinancialIndicatorType? {
            if (value == null) {
                return null
            }
            // A String outside these two rawValues, or a non-String value, decodes to null.
            return values().find { it.rawValue == value }
        }

    }

}
