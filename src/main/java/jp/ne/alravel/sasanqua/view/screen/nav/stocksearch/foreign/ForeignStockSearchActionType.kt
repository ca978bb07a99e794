/*
 * The serializable modes a foreign stock search can be opened in. Only Favorite carries extra
 * data, the id of the target group.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign

import java.io.Serializable

sealed class ForeignStockSearchActionType : Serializable {
    object Detail : ForeignStockSearchActionType()
    object TradeStockBuy : ForeignStockSearchActionType()
    class Favorite(val groupId: Int) : ForeignStockSearchActionType()
}
