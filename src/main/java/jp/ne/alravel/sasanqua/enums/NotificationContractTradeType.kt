/*
 * Names the trade types a contract notification can carry and converts them to and from stored
 * strings through the companion's decode and encode.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class NotificationContractTradeType(val rawValue: String) {
    STOCK_ORDER("STOCK_ORDER"),
    MARGIN_NEW_ORDER("MARGIN_NEW_ORDER"),
    MARGIN_CLOSE_ORDER("MARGIN_CLOSE_ORDER"),
    WI_NEW_ORDER("WI_NEW_ORDER"),
    WI_CLOSE_ORDER("WI_CLOSE_ORDER"),
    MINI_STOCK_ORDER("MINI_STOCK_ORDER"),
    FRACTIONAL_STOCK_ORDER("FRACTIONAL_STOCK_ORDER"),
    OFF_FLOOR("OFF_FLOOR"),
    MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT_AND_SPOT_DELIVERY("MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT_AND_SPOT_DELIVERY");

    companion object : ValueConverter<NotificationContractTradeType> {
        /**
         * Scans the nine constants in declaration order and compares each whole rawValue with
         * equals. A shorter value such as "MARGIN_CLOSE_ORDER" therefore matches only that
         * constant, never the longer one that starts with it.
         */
        override fun decode(value: Any?): NotificationContractTradeType? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: NotificationContractTradeType): String = value.rawValue
    }
}
