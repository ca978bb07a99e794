/*
 * Earnings announcement periods, the full year and three quarters, each stored as its rawValue
 * string through the companion converter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 決算発表種別 */
enum class SettlementPeriodType(val rawValue: kotlin.String) {
    /** 本決算 */
    FINAL_SETTLEMENT("FINAL_SETTLEMENT"),
    /** ２Ｑ決算 */
    SECOND_QUARTER("SECOND_QUARTER"),
    /** １Ｑ決算 */
    FIRST_QUARTER("FIRST_QUARTER"),
    /** ３Ｑ決算 */
    THIRD_QUARTER("THIRD_QUARTER")
    ;

    companion object : ValueConverter<SettlementPeriodType> {
        override fun decode(value: Any?): SettlementPeriodType? {
            if (value == null) {
                return null
            }

            return SettlementPeriodType.values().find { it.rawValue == value }
        }

        /**
         * Encode and decode are inverses for all four constants because each rawValue is distinct.
         */
        override fun encode(value: SettlementPeriodType): String {
            return value.rawValue
        }
    }
}
