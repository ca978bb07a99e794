/*
 * Price update kinds, each stored as a string equal to its constant name; the companion encodes to
 * that string and decodes it back.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 株価のタイプ */
enum class PriceUpdateType(val rawValue: kotlin.String) {
    /** リアルタイム */
    REAL_TIME("REAL_TIME"),
    /** 遅延 */
    DELAY("DELAY"),
    /** クローズ */
    CLOSE("CLOSE")
    ;

    companion object : ValueConverter<PriceUpdateType> {
        override fun decode(value: Any?): PriceUpdateType? {
            if (value == null) {
                return null
            }

            // Unknown strings give null, so callers must handle a missing type.
            return PriceUpdateType.values().find { it.rawValue == value }
        }

        override fun encode(value: PriceUpdateType): String {
            return value.rawValue
        }
    }
}
