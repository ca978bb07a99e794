/*
 * Provisional or final state of a report, with the companion encoding each state to its rawValue
 * and decoding it back.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** レポートステータス */
enum class ReportStatus(val rawValue: kotlin.String) {
    /** 暫定 */
    INDEFINITE("INDEFINITE"),
    /** 確定 */
    DEFINITE("DEFINITE")
    ;

    companion object : ValueConverter<ReportStatus> {
        override fun decode(value: Any?): ReportStatus? {
            if (value == null) {
                return null
            }

            // The match is case-sensitive: "definite" yields null, and only "DEFINITE" matches
            // DEFINITE.
            return ReportStatus.values().find { it.rawValue == value }
        }

        override fun encode(value: ReportStatus): String {
            return value.rawValue
        }
    }
}
