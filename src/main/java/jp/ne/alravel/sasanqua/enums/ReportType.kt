/*
 * Two report kinds, investment decision and other, converted to and from strings by the companion
 * object.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** レポート種別 */
enum class ReportType(val rawValue: kotlin.String) {
    /** 投資判断 */
    INVESTMENT_DECISION("INVESTMENT_DECISION"),
    /** その他 */
    OTHER("OTHER")
    ;

    companion object : ValueConverter<ReportType> {
        override fun decode(value: Any?): ReportType? {
            if (value == null) {
                return null
            }

            // Any value that is not exactly "INVESTMENT_DECISION" or "OTHER" comes back as null.
            return ReportType.values().find { it.rawValue == value }
        }

        override fun encode(value: ReportType): String {
            return value.rawValue
        }
    }
}
