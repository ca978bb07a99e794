/*
 * Lists asset sort orders by value, code, profit/loss and profit/loss ratio, each ascending or
 * descending. Each order is converted to and from a stored string equal to its name through
 * ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class AssetSortType(val rawValue: String) {
    VALUE_ORDER_DESC("VALUE_ORDER_DESC"),
    VALUE_ORDER_ASC("VALUE_ORDER_ASC"),
    CODE_ORDER_ASC("CODE_ORDER_ASC"),
    CODE_ORDER_DESC("CODE_ORDER_DESC"),
    PROFIT_LOSS_ORDER_DESC("PROFIT_LOSS_ORDER_DESC"),
    PROFIT_LOSS_ORDER_ASC("PROFIT_LOSS_ORDER_ASC"),
    PROFIT_LOSS_RATIO_ORDER_DESC("PROFIT_LOSS_RATIO_ORDER_DESC"),
    PROFIT_LOSS_RATIO_ORDER_ASC("PROFIT_LOSS_RATIO_ORDER_ASC");

    companion object : ValueConverter<AssetSortType> {
        /**
         * Looks up by exact rawValue, so a stored "VALUE_ORDER_DESC" returns VALUE_ORDER_DESC. A
         * null or unknown value returns null.
         */
        override fun decode(value: Any?): AssetSortType? {
            if (value == null) {
                return null
            }
            var type: AssetSortType? = null
            values().forEach {
                if (it.rawValue == value) {
                    type = it
                    return@forEach
                }
            }
            return type
        }

        override fun encode(value: AssetSortType): String = value.rawValue
    }
}
