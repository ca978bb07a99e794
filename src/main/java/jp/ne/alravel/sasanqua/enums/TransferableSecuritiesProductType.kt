/*
 * Names the product kinds used to filter transferable securities and converts each to and from a
 * string equal to its constant name.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 振替可能有価証券の商品種類.
 */
enum class TransferableSecuritiesProductType(val rawValue: String) {
  /**
   * ALL is encoded like any other constant, as the string "ALL"; nothing here expands it into the
   * other kinds.
   */
  ALL("ALL"),
  STOCKS("STOCKS"),
  INVESTMENTS("INVESTMENTS"),
  BONDS("BONDS");

  companion object TransferableSecuritiesProductTypeConverter: ValueConverter<TransferableSecuritiesProductType> {
    override fun decode(value: Any?): TransferableSecuritiesProductType? {
      if(value == null) return null
      return TransferableSecuritiesProductType.values().firstOrNull() { it.rawValue == value }
    }
    
    override fun encode(value: TransferableSecuritiesProductType): String {
      return value.rawValue
    }
  }
}
