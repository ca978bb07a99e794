/*
 * Kinds of quarterly information target, namely individual issues, REIT and ETF/ETN, with a
 * companion converter between each constant and its rawValue.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 四半期情報の種別 */
enum class QuarterlyJournalType(val rawValue: kotlin.String) {
    /** 個別 */
    INDIVIDUAL_ISSUES("INDIVIDUAL_ISSUES"),
    /** REIT */
    REIT("REIT"),
    /** ETF・ETN等 */
    ETF_OR_ETN("ETF_OR_ETN")
    ;

    companion object : ValueConverter<QuarterlyJournalType> {
        override fun decode(value: Any?): QuarterlyJournalType? {
            if (value == null) {
                return null
            }

            return QuarterlyJournalType.values().find { it.rawValue == value }
        }

        /**
         * Writes rawValue, not the constant name, so changing a rawValue makes previously encoded
         * strings decode to null.
         */
        override fun encode(value: QuarterlyJournalType): String {
            return value.rawValue
        }
    }
}
