/*
 * Names the trade kinds of an investment trust, each backed by a raw string equal to its name,
 * with a companion ValueConverter that encodes a constant to that string and decodes it back.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 取引区分 */
enum class InvestmentTradeType(val rawValue: String) {
    /** 解約 */
    CLOSING("CLOSING"),
    /** 取得 */
    ACQUIRING("ACQUIRING"),
    /** 購入 */
    PURCHASE("PURCHASE"),
    /** 申込 */
    OFFERING("OFFERING");

    companion object  : ValueConverter<InvestmentTradeType> {
        /**
         * Unmatched or null input decodes to null, never to a default constant.
         */
        override fun decode(value: Any?): InvestmentTradeType? {
            if (value == null) return null
            val values = values()
            for (type in values) {
                if (type.rawValue == value) {
                    return type
                }
            }
            return null
        }

        override fun encode(value: InvestmentTradeType): String {
            return value.rawValue
        }
    }
}
