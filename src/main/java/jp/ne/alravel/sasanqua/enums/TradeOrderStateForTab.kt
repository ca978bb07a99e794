/*
 * Names the two tabs of the trade order state view and converts each to and from a string equal to
 * its constant name.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class TradeOrderStateForTab(val rawValue: String) {
  DOMESTIC_STOCKS("DOMESTIC_STOCKS"),
  MARGIN_TRADE("MARGIN_TRADE");

  companion object TradeOrderStateForTabConverter: ValueConverter<TradeOrderStateForTab> {
    override fun decode(value: Any?): TradeOrderStateForTab? {
      if(value == null) return null
      // An unlisted string, a non-String value or null all decode to null rather than throwing.
      return TradeOrderStateForTab.values().firstOrNull() { it.rawValue == value }
    }
    
    override fun encode(value: TradeOrderStateForTab): String {
      return value.rawValue
    }
  }
}
