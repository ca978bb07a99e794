/*
 * Lists annual income brackets whose stored strings equal their constant names, and converts them
 * both ways through ValueConverter. encode returns rawValue, and decode scans every constant for
 * the one whose rawValue equals the input, so decode(encode(x)) gives back x.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class AnnualIncomeType(val rawValue: String) {
    MILLION_YEN_LESS_THAN_3("MILLION_YEN_LESS_THAN_3"),
    MILLION_YEN_MORE_THAN_3("MILLION_YEN_MORE_THAN_3"),
    MILLION_YEN_MORE_THAN_5("MILLION_YEN_MORE_THAN_5"),
    MILLION_YEN_MORE_THAN_10("MILLION_YEN_MORE_THAN_10"),
    MILLION_YEN_MORE_THAN_20("MILLION_YEN_MORE_THAN_20"),
    MILLION_YEN_MORE_THAN_30("MILLION_YEN_MORE_THAN_30"),
    MILLION_YEN_MORE_THAN_50("MILLION_YEN_MORE_THAN_50"),
    MILLION_YEN_MORE_THAN_100("MILLION_YEN_MORE_THAN_100"),
    OTHER("OTHER");

    companion object : ValueConverter<AnnualIncomeType> {
        /**
         * Returns null for null or unmatched input. For example, "OTHER" gives OTHER, while
         * "other" gives null because matching is case-sensitive.
         */
        override fun decode(value: Any?): AnnualIncomeType? {
            if (value == null) {
                return null
            }
            var annualIncomeType: AnnualIncomeType? = null
            values().forEach {
                if (it.rawValue == value) {
                    annualIncomeType = it
                    return@forEach
                }
            }
            return annualIncomeType
        }

        override fun encode(value: AnnualIncomeType): String = value.rawValue
    }
}
