/*
 * Names the sort orders of the investment trust list, each carried by a raw string equal to its
 * name; the companion, as a ValueConverter, maps a constant to that string and back.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 投資信託一覧のソート設定 */
enum class InvestmentSortType(val rawValue: String) {
    /** 評価額の大きい順 */
    VALUE_ORDER_DESC("VALUE_ORDER_DESC"),
    /** 評価額の小さい順 */
    VALUE_ORDER_ASC("VALUE_ORDER_ASC"),
    /** 損益の大きい順 */
    PROFIT_LOSS_ORDER_DESC("PROFIT_LOSS_ORDER_DESC"),
    /** 損益の小さい順 */
    PROFIT_LOSS_ORDER_ASC("PROFIT_LOSS_ORDER_ASC"),
    /** 損益率の大きい順 */
    PROFIT_LOSS_RATIO_ORDER_DESC("PROFIT_LOSS_RATIO_ORDER_DESC"),
    /** 損益率の小さい順 */
    PROFIT_LOSS_RATIO_ORDER_ASC("PROFIT_LOSS_RATIO_ORDER_ASC");

    companion object  : ValueConverter<InvestmentSortType> {
        /**
         * Matching is case-sensitive, so "VALUE_ORDER_ASC" gives VALUE_ORDER_ASC, while
         * "value_order_asc", a non-String value or null gives null.
         */
        override fun decode(value: Any?): InvestmentSortType? {
            if (value == null) return null
            val values = values()
            for (type in values) {
                if (type.rawValue == value) {
                    return type
                }
            }
            return null
        }

        override fun encode(value: InvestmentSortType): String {
            return value.rawValue
        }
    }
}
