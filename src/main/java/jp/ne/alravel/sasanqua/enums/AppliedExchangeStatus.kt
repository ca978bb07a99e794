/*
 * Holds the three applied-exchange statuses and converts each to and from a stored string equal to
 * its constant name.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class AppliedExchangeStatus(val rawValue: String) {
    UNCONFIRMED("UNCONFIRMED"),
    CONFIRMED("CONFIRMED"),
    NO_TURNOVER("NO_TURNOVER");

    companion object : ValueConverter<AppliedExchangeStatus> {
        override fun decode(value: Any?): AppliedExchangeStatus? {
            if (value == null) {
                return null
            }
            var type: AppliedExchangeStatus? = null
            // Only an exact String match sets type. A non-String value such as an Int never equals
            // a rawValue, so it decodes to null.
            values().forEach {
                if (it.rawValue == value) {
                    type = it
                    return@forEach
                }
            }
            return type
        }

        override fun encode(value: AppliedExchangeStatus): String = value.rawValue
    }
}
