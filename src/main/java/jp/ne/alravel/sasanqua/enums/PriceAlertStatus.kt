/*
 * Converts price alert states (watching, notified, or target gone) to and from raw strings; the
 * companion delegates ValueConverter to RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 価格アラートステータス
 */
enum class PriceAlertStatus(val rawValue: String) {
    /**
     * 監視中
     */
    WATCHING("WATCHING"),

    /**
     * 通知済み
     */
    NOTIFIED("NOTIFIED"),

    /**
     * 監視対象消滅
     */
    DELISTING("DELISTING");

    companion object : ValueConverter<PriceAlertStatus> by RawValueConverter()

    private class RawValueConverter : ValueConverter<PriceAlertStatus> {
        /**
         * Writes rawValue, so decoding earlier output depends on these strings staying as they
         * are.
         */
        override fun encode(value: PriceAlertStatus): String = value.rawValue

        override fun decode(value: Any?): PriceAlertStatus? = when (value) {
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
