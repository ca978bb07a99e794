/*
 * Names the sort orders of the foreign stock order and execution inquiry and maps each to a raw
 * string, with the companion acting as ValueConverter through RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 外国株式 注文約定照会ソート種別
 */
enum class OrderInquiryForeignStockSortType(val rawValue: String) {
    /**
     * 注文日の降順
     */
    ORDER_DATE_DESC("ORDER_DATE_DESC"),

    /**
     * 注文日の昇順
     */
    ORDER_DATE_ASC("ORDER_DATE_ASC"),

    /**
     * 注文有効日の昇順
     */
    EXP_DATE_ASC("EXP_DATE_ASC"),

    /**
     * 注文有効日の降順
     */
    EXP_DATE_DESC("EXP_DATE_DESC"),

    /**
     * コードや単元未満株式委託の場合は注文の昇順、単元株式委託の場合はコードの昇順
     */
    CODE_ORDER_ASC("CODE_ORDER_ASC"),

    /**
     * コードや単元未満株式委託の場合は注文の降順、単元株式委託の場合はコードの降順
     */
    CODE_ORDER_DESC("CODE_ORDER_DESC");

    companion object : ValueConverter<OrderInquiryForeignStockSortType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<OrderInquiryForeignStockSortType> {
        override fun encode(value: OrderInquiryForeignStockSortType): String = value.rawValue

        /**
         * Searches values() in declaration order for an equal rawValue; "EXP_DATE_ASC" gives
         * EXP_DATE_ASC, while an Int or an unknown string gives null.
         */
        override fun decode(value: Any?): OrderInquiryForeignStockSortType? = when (value) {
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
