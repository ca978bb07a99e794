/*
 * Names the sort orders of the margin new and closing position inquiry and converts them to and
 * from raw strings, via a companion delegating ValueConverter to RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 信用新規決済照会ソート種別
 */
enum class OrderInquiryMarginStockSortType(val rawValue: String) {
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
     * コードの降順、無い場合は注文の降順
     */
    CODE_ORDER_DESC("CODE_ORDER_DESC"),

    /**
     * コードの昇順、無い場合は注文の昇順
     */
    CODE_ORDER_ASC("CODE_ORDER_ASC");

    companion object : ValueConverter<OrderInquiryMarginStockSortType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<OrderInquiryMarginStockSortType> {
        override fun encode(value: OrderInquiryMarginStockSortType): String = value.rawValue

        /**
         * Equality with an Any? value holds only for a String of the same text, so
         * "CODE_ORDER_ASC" decodes and a value of any other type decodes to null.
         */
        override fun decode(value: Any?): OrderInquiryMarginStockSortType? = when (value) {
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
