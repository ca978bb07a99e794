/*
 * Names the tabs for transferable securities (stocks, investment trusts, bonds) and converts each
 * tab to and from a string equal to its constant name.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 振替可能有価証券Tabの種類.
 */
enum class TransferableSecuritiesForTab(val rawValue: String) {
  DOMESTIC_STOCKS("DOMESTIC_STOCKS"),
  DOMESTIC_INVESTMENTS("DOMESTIC_INVESTMENTS"),
  DOMESTIC_BONDS("DOMESTIC_BONDS");

  companion object TransferableSecuritiesForTabConverter: ValueConverter<TransferableSecuritiesForTab> {
    override fun decode(value: Any?): TransferableSecuritiesForTab? {
      if(value == null) return null
      // Only an exact match on a rawValue returns a constant; any other input, including null,
      // returns null.
      return TransferableSecuritiesForTab.values().firstOrNull() { it.rawValue == value }
    }
    
    override fun encode(value: TransferableSecuritiesForTab): String {
      return value.rawValue
    }
  }
}
