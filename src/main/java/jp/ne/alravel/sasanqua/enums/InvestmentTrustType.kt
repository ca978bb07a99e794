/*
 * Names the kinds of investment trust, each backed by a raw string equal to its name; the
 * companion ValueConverter maps a constant to that string and back.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 投資信託の種類 */
enum class InvestmentTrustType(val rawValue: String) {
    /** MRF */
    MRF("MRF"),
    /** 投資積立 */
    INVESTMENT_RESERVE("INVESTMENT_RESERVE"),
    /** 社債投資 */
    CORPORATE_BOND_INVESTMENT("CORPORATE_BOND_INVESTMENT"),
    /** 株式積立 */
    STOCK_RESERVE("STOCK_RESERVE");

    companion object  : ValueConverter<InvestmentTrustType> {
        /**
         * The match uses equals on the String rawValue, so only a String with identical spelling
         * and case matches; anything else returns null.
         */
        override fun decode(value: Any?): InvestmentTrustType? {
            if (value == null) return null
            val values = values()
            for (type in values) {
                if (type.rawValue == value) {
                    return type
                }
            }
            return null
        }

        override fun encode(value: InvestmentTrustType): String {
            return value.rawValue
        }
    }
}
