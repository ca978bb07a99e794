/*
 * Maps eight sort orders for foreign stock holdings to and from raw strings through a
 * ValueConverter companion. Each raw value equals its constant's name, so decode(toRawValue(x))
 * returns x for every constant.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class ForeignStockHoldingSortType(val rawValue: String) {
    VALUE_ORDER_DESC("VALUE_ORDER_DESC"),
    VALUE_ORDER_ASC("VALUE_ORDER_ASC"),
    CODE_ORDER_ASC("CODE_ORDER_ASC"),
    CODE_ORDER_DESC("CODE_ORDER_DESC"),
    PROFIT_LOSS_ORDER_DESC("PROFIT_LOSS_ORDER_DESC"),
    PROFIT_LOSS_ORDER_ASC("PROFIT_LOSS_ORDER_ASC"),
    PROFIT_LOSS_RATIO_ORDER_DESC("PROFIT_LOSS_RATIO_ORDER_DESC"),
    PROFIT_LOSS_RATIO_ORDER_ASC("PROFIT_LOSS_RATIO_ORDER_ASC");

    companion object : ValueConverter<ForeignStockHoldingSortType> {
        override fun decode(value: Any?): ForeignStockHoldingSortType? {
            if (value == null) {
                return null
            }
            // Matching uses equals on Any?, so only a String spelled exactly like a raw value
            // matches; differing case or whitespace yields null.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: ForeignStockHoldingSortType): String {
            return value.rawValue
        }
    }
}
