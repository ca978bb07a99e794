/*
 * Names the trigger comparison conditions and converts each to and from a string equal to its
 * constant name.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class TriggerConditionType(val rawValue: String) {
  NORMAL("NORMAL"),
  GRATER_EQUAL("GRATER_EQUAL"),
  LESS_EQUAL("LESS_EQUAL");

  companion object TriggerConditionTypeConverter: ValueConverter<TriggerConditionType> {
    override fun decode(value: Any?): TriggerConditionType? {
      if (value == null) return null
      // Input must match the rawValue spelling exactly, for example "GRATER_EQUAL"; any other
      // spelling decodes to null.
      return TriggerConditionType.values().firstOrNull() { it.rawValue == value }
    }
    
    override fun encode(value: TriggerConditionType): String {
      return value.rawValue
    }
  }
}
