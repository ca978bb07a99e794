/*
 * A list item that carries a message string and always reports the same fixed diffIdentifier.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list

class ExceedCountItem(val message: String) : StockSearchItem() {
    override val diffIdentifier: Any get() {
        return "_exceed_count_message"
    }
}
