/*
 * Lists the kinds of switching and converts each to and from a stored string through the companion
 * converter: encode returns rawValue, and decode maps that string back.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class SwitchingType(val rawValue: String) {
  NORMAL("NORMAL"),
  SW_IN_OUT("SW_IN_OUT"),
  SW_IN_IN("SW_IN_IN"),
  SW_OUT_IN("SW_OUT_IN"),
  SW_OUT_OUT("SW_OUT_OUT"),
  SW_OUT_IN_OTHER("SW_OUT_IN_OTHER");

  companion object SwitchingTypeConverter: ValueConverter<SwitchingType> {
    override fun decode(value: Any?): SwitchingType? {
      if(value == null) return null
      // Only a String equal to some rawValue matches, so null input, an unlisted string or a
      // non-String value all give null.
      return SwitchingType.values().firstOrNull() { it.rawValue == value }
    }
    
    override fun encode(value: SwitchingType): String {
      return value.rawValue
    }
  }
}
