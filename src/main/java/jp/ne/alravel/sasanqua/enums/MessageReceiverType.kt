/*
 * Ties each message receiver kind to a string, and the companion converts both ways. Every
 * rawValue equals its constant's name, so encode(ASSET) yields "ASSET".
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class MessageReceiverType(val rawValue: String) {
    WEEKLY_LETTER("WEEKLY_LETTER"),
    ASSET("ASSET"),
    CONTRACT("CONTRACT"),
    STOCK_DETAIL("STOCK_DETAIL");

    companion object : ValueConverter<MessageReceiverType> {
        override fun decode(value: Any?): MessageReceiverType? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: MessageReceiverType): String = value.rawValue
    }
}
