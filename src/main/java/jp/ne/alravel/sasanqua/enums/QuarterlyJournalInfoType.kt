/*
 * Three categories of quarterly information, converted to and from their rawValue strings by the
 * companion object.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 四半期情報の分類 */
enum class QuarterlyJournalInfoType(val rawValue: kotlin.String) {
    /** 基本情報・財務情報 */
    BASIC_AND_FINANCIAL("BASIC_AND_FINANCIAL"),
    /** 業績情報・指数 */
    PERFORMANCE_AND_INDEX("PERFORMANCE_AND_INDEX"),
    /** その他 */
    OTHER("OTHER")
    ;

    companion object : ValueConverter<QuarterlyJournalInfoType> {
        /**
         * Returns null both for a null input and for any string that matches no rawValue, for
         * example "Other".
         */
        override fun decode(value: Any?): QuarterlyJournalInfoType? {
            if (value == null) {
                return null
            }

            return QuarterlyJournalInfoType.values().find { it.rawValue == value }
        }

        override fun encode(value: QuarterlyJournalInfoType): String {
            return value.rawValue
        }
    }
}
