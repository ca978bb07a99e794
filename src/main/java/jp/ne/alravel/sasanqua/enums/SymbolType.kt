/*
 * Codes symbol kinds as digit strings and converts them both ways through the companion; "2" is
 * not assigned to any constant.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class SymbolType(val rawValue: String) {
  STOCK("0"),
  MARKET_INDEX("1"),
  FX("3"),
  FUTURE("4"),
  OPTION("5");

  companion object SymbolTypeConverter: ValueConverter<SymbolType> {
    override fun decode(value: Any?): SymbolType? {
      if(value == null) return null
      // The comparison is with strings, so the Int 0 decodes to null while the string "0" decodes
      // to STOCK.
      return SymbolType.values().firstOrNull() { it.rawValue == value }
    }
    
    override fun encode(value: SymbolType): String {
      return value.rawValue
    }
  }
}
