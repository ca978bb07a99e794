/*
 * Names the units a trade can be given in, such as an amount or a number of units, each backed by
 * a raw string equal to its name and converted to and from that string by the companion
 * ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 取引単位種別 */
enum class InvestmentTradingUnitType(val rawValue: String) {
    /** 金額 */
    AMOUNT("AMOUNT"),
    /** 口数 */
    NUMBER("NUMBER"),
    /** 全部 */
    CLOSING("CLOSING"),
    /** 約定金額 */
    EXECUTED_AMOUNT("EXECUTED_AMOUNT");

    companion object  : ValueConverter<InvestmentTradingUnitType> {
        /**
         * Null or unknown input returns null.
         */
        override fun decode(value: Any?): InvestmentTradingUnitType? {
            if (value == null) return null
            val values = values()
            for (type in values) {
                if (type.rawValue == value) {
                    return type
                }
            }
            return null
        }

        override fun encode(value: InvestmentTradingUnitType): String {
            return value.rawValue
        }
    }
}
