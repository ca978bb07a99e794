/*
 * Names the two sort orders for transferable securities by value, descending and ascending, and
 * converts each to and from a string equal to its constant name.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 振替可能有価証券のソート種類.
 */
enum class TransferableSecuritiesSortType(val rawValue: String) {
  VALUE_ORDER_DESC("VALUE_ORDER_DESC"),
  VALUE_ORDER_ASC("VALUE_ORDER_ASC");

  companion object TransferableSecuritiesSortTypeConverter: ValueConverter<TransferableSecuritiesSortType> {
    override fun decode(value: Any?): TransferableSecuritiesSortType? {
      if(value == null) return null
      // A string that matches neither sort name, or any non-String value, decodes to null.
      return TransferableSecuritiesSortType.values().firstOrNull() { it.rawValue == value }
    }
    
    override fun encode(value: TransferableSecuritiesSortType): String {
      return value.rawValue
    }
  }
}
