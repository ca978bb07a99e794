/*
 * Price direction values, with a companion that turns each one into its raw string and back.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 価格ステータス */
enum class PriceStatus(val rawValue: kotlin.String) {
    /** 下落 */
    DOWN("DOWN"),
    /** 変わらず */
    SAME("SAME"),
    /** 上昇 */
    UP("UP")
    ;

    companion object : ValueConverter<PriceStatus> {
        override fun decode(value: Any?): PriceStatus? {
            if (value == null) {
                return null
            }

            // A non-String input such as 1 never equals a rawValue, so it yields null.
            return PriceStatus.values().find { it.rawValue == value }
        }

        override fun encode(value: PriceStatus): String {
            return value.rawValue
        }
    }
}
