/*
 * Whether a settlement alert concerns a holding or a favorite, with the companion converting each
 * to its raw string and back.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 決算アラートの種類 */
enum class SettlementType(val rawValue: kotlin.String) {
    /** 保有 */
    HOLDING("HOLDING"),
    /** お気に入り */
    FAVORITE("FAVORITE")
    ;

    companion object : ValueConverter<SettlementType> {
        override fun decode(value: Any?): SettlementType? {
            if (value == null) {
                return null
            }

            // Unknown strings decode to null rather than throwing.
            return SettlementType.values().find { it.rawValue == value }
        }

        override fun encode(value: SettlementType): String {
            return value.rawValue
        }
    }
}
