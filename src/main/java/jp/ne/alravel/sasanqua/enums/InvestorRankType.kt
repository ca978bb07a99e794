/*
 * Maps investor rank codes, each a single digit or letter, to named ranks; there is no
 * ValueConverter here, only a one-way lookup that falls back to NORMAL.
 */
package jp.ne.alravel.sasanqua.enums

/**
 * 投資家ランク
 */
enum class InvestorRankType(val rawValue: String) {
    NORMAL("0"),
    NORMAL_WITH_NTB("G"),
    OTC_MARGIN("2"),
    OTC_MARGIN_WITH_NTB("H"),
    SO("3"),
    CORPORATE("4"),
    CORPORATE_WITH_TRADE("F"),
    EMPLOYEE("6"),
    RS("I"),
    BROKERAGE_A("A"),
    BROKERAGE_B("B"),
    BROKERAGE_C("C"),
    BROKERAGE_D("D"),
    BROKERAGE_E("E");

    companion object {
        /**
         * Matches the exact code against each rank's rawValue, so "H" returns OTC_MARGIN_WITH_NTB,
         * while null or an unlisted code such as "Z" returns NORMAL rather than null. The codes
         * are distinct, so branch order does not change the result.
         */
        fun fromRawValue(rawValue: String?): InvestorRankType =
            when (rawValue) {
                NORMAL.rawValue -> NORMAL
                NORMAL_WITH_NTB.rawValue -> NORMAL_WITH_NTB
                OTC_MARGIN.rawValue -> OTC_MARGIN
                OTC_MARGIN_WITH_NTB.rawValue -> OTC_MARGIN_WITH_NTB
                RS.rawValue -> RS
                SO.rawValue -> SO
                CORPORATE.rawValue -> CORPORATE
                CORPORATE_WITH_TRADE.rawValue -> CORPORATE_WITH_TRADE
                EMPLOYEE.rawValue -> EMPLOYEE
                BROKERAGE_A.rawValue -> BROKERAGE_A
                BROKERAGE_B.rawValue -> BROKERAGE_B
                BROKERAGE_C.rawValue -> BROKERAGE_C
                BROKERAGE_D.rawValue -> BROKERAGE_D
                BROKERAGE_E.rawValue -> BROKERAGE_E
                else -> NORMAL
            }
    }
}
