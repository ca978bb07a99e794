/*
 * Lists trade order kinds, each stored as a string equal to its constant name, and converts
 * between the two through the companion's encode and decode. Changing a rawValue stops decode from
 * reading strings that were encoded before the change, even though the constant name stays the
 * same.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class TradeType(val rawValue: String) {
  STOCK_ORDER_BUY("STOCK_ORDER_BUY"),
  STOCK_ORDER_SELL("STOCK_ORDER_SELL"),
  MARGIN_NEW_ORDER_BUY("MARGIN_NEW_ORDER_BUY"),
  MARGIN_NEW_ORDER_SELL("MARGIN_NEW_ORDER_SELL"),
  MARGIN_CLOSE_ORDER_BUY("MARGIN_CLOSE_ORDER_BUY"),
  MARGIN_CLOSE_ORDER_SELL("MARGIN_CLOSE_ORDER_SELL"),
  MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT("MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT"),
  MARGIN_CLOSE_ORDER_SPOT_DELIVERY("MARGIN_CLOSE_ORDER_SPOT_DELIVERY"),
  WI_NEW_ORDER_BUY("WI_NEW_ORDER_BUY"),
  WI_NEW_ORDER_SELL("WI_NEW_ORDER_SELL"),
  WI_CLOSE_ORDER_BUY("WI_CLOSE_ORDER_BUY"),
  WI_CLOSE_ORDER_SELL("WI_CLOSE_ORDER_SELL"),
  MINI_STOCK_ORDER_BUY("MINI_STOCK_ORDER_BUY"),
  MINI_STOCK_ORDER_SELL("MINI_STOCK_ORDER_SELL"),
  FRACTIONAL_STOCK_ORDER_BUY("FRACTIONAL_STOCK_ORDER_BUY"),
  FRACTIONAL_STOCK_ORDER_SELL("FRACTIONAL_STOCK_ORDER_SELL"),
  OFF_FLOOR("OFF_FLOOR"),
  OTC_BUY("OTC_BUY"),
  OTC_SELL("OTC_SELL"),
  OFFERING("OFFERING"),;

  companion object TradeTypeConverter: ValueConverter<TradeType> {
    override fun decode(value: Any?): TradeType? {
      if(value == null) return null
      // values() gives the constants in declared order, and firstOrNull stops at the first match;
      // because no two rawValues are equal, at most one can match, and a miss returns null.
      return TradeType.values().firstOrNull() { it.rawValue == value }
    }

    override fun encode(value: TradeType): String {
      return value.rawValue
    }
  }
}
