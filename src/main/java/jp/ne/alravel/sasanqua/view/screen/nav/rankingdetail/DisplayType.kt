/*
 * Lists the search and trade modes, including margin open buy and sell.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail

enum class DisplayType {
    SEARCH,
    TRADE,
    TRADE_MARGIN_OPEN_BUY,
    TRADE_MARGIN_OPEN_SELL;
}
