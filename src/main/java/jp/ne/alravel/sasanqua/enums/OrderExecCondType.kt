/*
 * Lists order execution conditions and converts them to and from stored strings.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class OrderExecCondType(val rawValue: String) {
    NONE_VALUE("NONE_VALUE"),
    OPENING("OPENING"),
    CLOSING("CLOSING"),
    LIMIT_OR_CLOSING_MARKET("LIMIT_OR_CLOSING_MARKET");

    /**
     * The companion is named RawValueConverter, so it can be reached by that name or as
     * OrderExecCondType wherever a ValueConverter is expected.
     */
    companion object RawValueConverter : ValueConverter<OrderExecCondType> {
        override fun decode(value: Any?): OrderExecCondType? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: OrderExecCondType): String = value.rawValue
    }
}
