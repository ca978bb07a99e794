/*
 * Names the unit kinds, stock and fund, and converts each to and from its string form.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class UnitType(val rawValue: String) {
  STOCK("STOCK"),
  FUND("FUND");

  companion object UnitTypeConverter: ValueConverter<UnitType> {
    override fun decode(value: Any?): UnitType? {
      if(value == null) return null
      // Only "STOCK" or "FUND" decode to a constant; anything else returns null.
      return UnitType.values().firstOrNull() { it.rawValue == value }
    }
    
    override fun encode(value: UnitType): String {
      return value.rawValue
    }
  }
}
