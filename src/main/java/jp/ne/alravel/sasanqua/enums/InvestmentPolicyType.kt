/*
 * Nine investment-policy constants, three with an INDIVIDUAL_ prefix and six with a CORPORATION_
 * prefix, with a companion that converts each to and from its raw string. The prefix exists only
 * in the names; no code here groups the constants by it.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class InvestmentPolicyType(val rawValue: String) {
    INDIVIDUAL_SAFETY("INDIVIDUAL_SAFETY"),
    INDIVIDUAL_BALANCE("INDIVIDUAL_BALANCE"),
    INDIVIDUAL_ACTIVE("INDIVIDUAL_ACTIVE"),
    CORPORATION_PRINCIPAL("CORPORATION_PRINCIPAL"),
    CORPORATION_INTEREST_OR_DIVIDEND("CORPORATION_INTEREST_OR_DIVIDEND"),
    CORPORATION_BALANCE("CORPORATION_BALANCE"),
    CORPORATION_CAPITAL_GAIN("CORPORATION_CAPITAL_GAIN"),
    CORPORATION_ACTIVE_CAPITAL_GAIN("CORPORATION_ACTIVE_CAPITAL_GAIN"),
    CORPORATION_OTHER("CORPORATION_OTHER");

    companion object : ValueConverter<InvestmentPolicyType> {
        override fun decode(value: Any?): InvestmentPolicyType? {
            if (value == null) {
                return null
            }
            // Distinct raw values make decode the exact inverse of toRawValue; a null or unmatched
            // input yields null after a linear scan of all nine entries.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: InvestmentPolicyType): String {
            return value.rawValue
        }
    }
}
