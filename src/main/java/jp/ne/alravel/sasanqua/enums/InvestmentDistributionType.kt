/*
 * Three distribution choices, cash and two reinvestment variants, with a companion that converts
 * each to and from its raw string.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class InvestmentDistributionType(val rawValue: String) {
    CASH("CASH"),
    REINVESTMENT_2("REINVESTMENT_2"),
    REINVESTMENT_9("REINVESTMENT_9");

    companion object : ValueConverter<InvestmentDistributionType> {
        override fun decode(value: Any?): InvestmentDistributionType? {
            if (value == null) {
                return null
            }
            // REINVESTMENT_2 and REINVESTMENT_9 match only their exact strings, including the
            // digit suffix; "REINVESTMENT" alone yields null.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: InvestmentDistributionType): String {
            return value.rawValue
        }
    }
}
