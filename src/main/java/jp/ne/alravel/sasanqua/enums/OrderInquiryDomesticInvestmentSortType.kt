/*
 * Names the sort orders of the investment trust order and execution inquiry and converts them to
 * and from raw strings, through a companion that delegates ValueConverter to RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 投信注文約定照会ソート種別
 */
enum class OrderInquiryDomesticInvestmentSortType(val rawValue: String) {
    /**
     * 注文日の降順
     */
    ORDER_DATE_DESC("ORDER_DATE_DESC"),

    /**
     * 注文日の昇順
     */
    ORDER_DATE_ASC("ORDER_DATE_ASC"),

    /**
     * 約定日の降順
     */
    CONTRACT_DATE_DESC("CONTRACT_DATE_DESC"),

    /**
     * 約定日の昇順
     */
    CONTRACT_DATE_ASC("CONTRACT_DATE_ASC"),

    /**
     * 受渡日の昇順
     */
    SETTLEMENT_DATE_ASC("SETTLEMENT_DATE_ASC"),

    /**
     * 受渡日の降順
     */
    SETTLEMENT_DATE_DESC("SETTLEMENT_DATE_DESC");

    companion object : ValueConverter<OrderInquiryDomesticInvestmentSortType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<OrderInquiryDomesticInvestmentSortType> {
        override fun encode(value: OrderInquiryDomesticInvestmentSortType): String = value.rawValue

        /**
         * A String equal to a rawValue, such as "SETTLEMENT_DATE_DESC", yields that constant;
         * anything else, including a non-String value, yields null.
         */
        override fun decode(value: Any?): OrderInquiryDomesticInvestmentSortType? {
            return when (value) {
                null -> null
                else -> values().find { it.rawValue == value }
            }
        }
    }
}
