/*
 * Converts the daily premium states to and from stored strings through the companion
 * ValueConverter, with OTHER stored as an ordinary listed value.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class DailyPremiumStatus(val rawValue: String) {
    NOT_ZERO("NOT_ZERO"),
    ZERO("ZERO"),
    FULFILLED("FULFILLED"),
    OTHER("OTHER"),
    ;

    companion object : ValueConverter<DailyPremiumStatus> {
        override fun decode(value: Any?): DailyPremiumStatus? {
            if (value == null) return null
            // decode never falls back to OTHER, so an unmatched string returns null rather than
            // OTHER.
            return DailyPremiumStatus.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: DailyPremiumStatus): String {
            return value.rawValue
        }
    }
}
