/*
 * Names the sort orders for the margin trading list, by value, code, reference profit, date or
 * final settlement in either direction, each backed by a raw string equal to its name; the
 * companion ValueConverter maps a constant to that string and back.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 信用取引一覧のソート設定 */
enum class MarginSortType(val rawValue: String) {
    /** 評価額の大きい順 */
    VALUE_ORDER_DESC("VALUE_ORDER_DESC"),
    /** 評価額の小さい順 */
    VALUE_ORDER_ASC("VALUE_ORDER_ASC"),
    /** 銘柄コード昇順 */
    CODE_ORDER_ASC("CODE_ORDER_ASC"),
    /** 銘柄コード降順 */
    CODE_ORDER_DESC("CODE_ORDER_DESC"),
    /** 参考損益の大きい順 */
    PROFIT_ORDER_DESC("PROFIT_ORDER_DESC"),
    /** 参考損益の小さい順 */
    PROFIT_ORDER_ASC("PROFIT_ORDER_ASC"),
    /** 日付の大きい順 */
    DATE_ORDER_DESC("DATE_ORDER_DESC"),
    /** 日付の小さい順 */
    DATE_ORDER_ASC("DATE_ORDER_ASC"),
    /** 最終決済の小さい順 */
    FINAL_ORDER_ASC("FINAL_ORDER_ASC"),
    /** 最終決済の大きい順 */
    FINAL_ORDER_DESC("FINAL_ORDER_DESC");

    companion object  : ValueConverter<MarginSortType> {
        /**
         * Scans the ten constants in order and returns the one whose rawValue equals the input, so
         * "FINAL_ORDER_DESC" gives FINAL_ORDER_DESC; anything else gives null.
         */
        override fun decode(value: Any?): MarginSortType? {
            if (value == null) return null
            val values = values()
            for (type in values) {
                if (type.rawValue == value) {
                    return type
                }
            }
            return null
        }

        override fun encode(value: MarginSortType): String {
            return value.rawValue
        }
    }
}
