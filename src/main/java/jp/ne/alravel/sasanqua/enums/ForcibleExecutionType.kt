/*
 * Converts the forcible execution kinds NORMAL, MATURITY and MARGIN_CALL to and from stored
 * strings through a ValueConverter companion.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class ForcibleExecutionType(val rawValue: String) {
    NORMAL("NORMAL"),
    MATURITY("MATURITY"),
    MARGIN_CALL("MARGIN_CALL");

    companion object : ValueConverter<ForcibleExecutionType> {
        override fun encode(value: ForcibleExecutionType): String = value.rawValue

        override fun decode(value: Any?): ForcibleExecutionType? {
            if (value == null) {
                return null
            }
            // Only an exact String match counts, and anything else yields null.
            return values().find { it.rawValue == value }
        }

    }

}
