/*
 * Holds one foreign stock search hit, with its name, code, exchange, region, ticker and whether an
 * add icon should show, as an item for a diffed search-result list.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.list

import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem

open class ForeignStockSearchResult(val name: String, val code: String, val exchangeName: String?, val exchangeRegion: ExchangeRegion?, val ticker: String?, val enableAddIcon: Boolean) : StockSearchItem() {

  /**
   * The code alone serves as the item's identity; isEqualsToObject below then decides whether an
   * item with the same identity has changed content.
   */
  override val diffIdentifier: Any get() = code

  override fun isEqualsToObject(o1: Any): Boolean {
    // Any object that is not a ForeignStockSearchResult is unequal straight away.
    val other = o1 as? ForeignStockSearchResult ?: return false
    // The base check, code, name, ticker and enableAddIcon are compared.
    if (!super.isEqualsToObject(other)) return false
    if (code != other.code) return false
    if (name != other.name || ticker != other.ticker || enableAddIcon != other.enableAddIcon) return false
    return true
  }
}
