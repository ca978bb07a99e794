/*
 * Names whether a value is a price or a yield rate and converts each to and from its string form.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class ValueType(val rawValue: String) {
  PRICE("PRICE"),
  YIELD_RATE("YIELD_RATE");

  companion object ValueTypeConverter: ValueConverter<ValueType> {
    override fun decode(value: Any?): ValueType? {
      if (value == null) return null
      // Null input or any value other than "PRICE" or "YIELD_RATE" decodes to null.
      return ValueType.values().firstOrNull() { it.rawValue == value }
    }
    
    override fun encode(value: ValueType): String {
      return value.rawValue
    }
  }
}
