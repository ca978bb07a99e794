/*
 * Names the states a trigger can be in and converts each to and from a string equal to its
 * constant name.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class TriggerStatusType(val rawValue: String) {
  NORMAL("NORMAL"),
  NOT_TRIGGERED("NOT_TRIGGERED"),
  TRIGGERED("TRIGGERED"),
  TRIGGER_ERROR("TRIGGER_ERROR");

  companion object TriggerStatusTypeConverter: ValueConverter<TriggerStatusType> {
    override fun decode(value: Any?): TriggerStatusType? {
      if (value == null) return null
      // Null input, an unlisted state string or a non-String value all decode to null.
      return TriggerStatusType.values().firstOrNull() { it.rawValue == value }
    }
    
    override fun encode(value: TriggerStatusType): String {
      return value.rawValue
    }
  }
}
