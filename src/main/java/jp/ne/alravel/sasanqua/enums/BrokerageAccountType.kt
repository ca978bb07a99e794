/*
 * Maps brokerage flags stored as "0" and "1" to enum constants, treating any other input as
 * non-brokerage.
 */
package jp.ne.alravel.sasanqua.enums

enum class BrokerageAccountType(val rawValue: String) {
    NON_BROKERAGE("0"),
    BROKERAGE("1");

    companion object {
        /** The name the account type preference uses for fromRawValue. */
        fun parse(value: String?): BrokerageAccountType? = fromRawValue(value)

        /**
         * Null or any string other than "1", such as "2", gives NON_BROKERAGE. So parse, though
         * typed nullable, never returns null either.
         */
        fun fromRawValue(rawValue: String?): BrokerageAccountType {
            return when (rawValue) {
                "0" -> BrokerageAccountType.NON_BROKERAGE
                "1" -> BrokerageAccountType.BROKERAGE
                else -> BrokerageAccountType.NON_BROKERAGE
            }
        }
    }
}
