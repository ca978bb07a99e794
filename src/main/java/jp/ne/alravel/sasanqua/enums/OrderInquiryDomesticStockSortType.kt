/*
 * Names the sort orders of the domestic stock order and execution inquiry and maps each to its raw
 * string; the companion object serves as the ValueConverter by delegating to RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 国内株式 注文約定照会ソート種別
 */
enum class OrderInquiryDomesticStockSortType(val rawValue: String) {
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
     * コードや単元未満株式委託の場合は注文の降順、単元株式委託の場合はコードの降順
     */
    CODE_ORDER_DESC("CODE_ORDER_DESC"),

    /**
     * コードや単元未満株式委託の場合は注文の昇順、単元株式委託の場合はコードの昇順
     */
    CODE_ORDER_ASC("CODE_ORDER_ASC");

    companion object : ValueConverter<OrderInquiryDomesticStockSortType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<OrderInquiryDomesticStockSortType> {
        /**
         * rawValue is written, not the constant name, so a changed string stops decode from
         * matching earlier output.
         */
        override fun encode(value: OrderInquiryDomesticStockSortType): String = value.rawValue

        override fun decode(value: Any?): OrderInquiryDomesticStockSortType? = when (value) {
            // Null is returned at once, without a search.
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
