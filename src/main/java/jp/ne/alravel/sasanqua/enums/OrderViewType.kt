/*
 * Maps order view kinds to raw strings, from domestic stock buys and sells to foreign stock
 * settlements and order corrections or cancellations; the companion serves as ValueConverter
 * through RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * Each rawValue here equals its constant's name, but encode and decode use only rawValue.
 */
enum class OrderViewType(val rawValue: String) {
    /**
     * 国内株式現物買い
     */
    STOCK_BUY("STOCK_BUY"),

    /**
     * 国内株式現物売り
     */
    STOCK_SELL("STOCK_SELL"),

    /**
     * 国内株式信用買い
     */
    MARGIN_BUY("MARGIN_BUY"),

    /**
     * 国内株式信用売り
     */
    MARGIN_SELL("MARGIN_SELL"),

    /**
     * 国内株式現渡
     */
    SETTLEMENT_BUY("SETTLEMENT_BUY"),

    /**
     * 国内株式現引
     */
    SETTLEMENT_SELL("SETTLEMENT_SELL"),

    /**
     * 外国株式精算受取
     */
    RECEIPT("RECEIPT"),

    /**
     * 外国株式精算支払
     */
    DELIVERY("DELIVERY"),

    /**
     * 注文訂正
     */
    CORRECTION("CORRECTION"),

    /**
     * 注文取消
     */
    CANCEL("CANCEL");

    companion object : ValueConverter<OrderViewType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<OrderViewType> {
        override fun encode(value: OrderViewType): String = value.rawValue

        /**
         * "RECEIPT" decodes to RECEIPT; null, non-String or unknown input decodes to null.
         */
        override fun decode(value: Any?): OrderViewType? = when (value) {
            null -> null
            else -> values().find { it.rawValue == value }
        }
    }
}
