/*
 * Lists the six ways a stock search can be started, as values that can be serialized.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic

import java.io.Serializable

sealed class StockSearchActionType : Serializable {
    /**
     * Only Favorite carries data, its group id, so it is a class, while the other five are
     * singleton objects.
     */
    class Favorite(val groupId: Int) : StockSearchActionType()

    object TradeStockBuy : StockSearchActionType()

    // 信用新規
    object TradeMarginOpenBuy : StockSearchActionType()

    object TradeMarginOpenSell : StockSearchActionType()

    object PriceAlert : StockSearchActionType()

    object Detail : StockSearchActionType()
}
