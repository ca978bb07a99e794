/*
 * Wraps a KeywordSearchHistory as a list item. Its diffIdentifier is the wrapped history object
 * itself.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list

import jp.ne.alravel.sasanqua.models.KeywordSearchHistory

class KeywordHistoryItem(val history: KeywordSearchHistory) : StockSearchItem() {
    override val diffIdentifier: Any get() {
        return this.history
    }
}
