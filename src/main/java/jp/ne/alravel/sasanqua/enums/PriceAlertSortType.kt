/*
 * Converts price alert sort orders, by status or by code in either direction, to and from raw
 * strings, with the companion delegating ValueConverter to RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * ソート種別
 */
enum class PriceAlertSortType(val rawValue: String) {
    /**
     * ステータス順
     */
    STATUS("STATUS"),

    /**
     * コードの昇順
     */
    CODE_ORDER_ASC("CODE_ORDER_ASC"),

    /**
     * コードの降順
     */
    CODE_ORDER_DESC("CODE_ORDER_DESC");

    companion object : ValueConverter<PriceAlertSortType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<PriceAlertSortType> {
        override fun encode(value: PriceAlertSortType): String {
            return value.rawValue
        }

        /**
         * Matching compares rawValue exactly, so "code_order_asc" in lower case decodes to null.
         */
        override fun decode(value: Any?): PriceAlertSortType? = when (value) {
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
