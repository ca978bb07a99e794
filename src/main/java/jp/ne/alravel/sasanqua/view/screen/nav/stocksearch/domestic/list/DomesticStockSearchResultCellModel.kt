/*
 * A serializable list item for one domestic stock search result, used by the shared
 * StockSearchItem list. Its diff identity is the code plus the exchange, and its content equality
 * checks only some of its fields.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.list

import java.io.Serializable
import java.time.LocalTime
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem

open class DomesticStockSearchResultCellModel(
    val code: String,
    val exchange: ExchangeType?,         // 取引所
    val shortName: String,         // 銘柄名(略名)
    val isPriorityMarket: Boolean,
    val market: String,            // 市場
    val currentPrice: String?,     // 現値
    val currentPriceTime: LocalTime?,
    val enableAddIcon: Boolean = false,
    val enablePrice: Boolean = true,
    var isEnable: Boolean = true
) : StockSearchItem(), Serializable {

    /**
     * A null exchange appears as text. For example, code "1234" with no exchange gives
     * "1234:null".
     */
    override val diffIdentifier: Any
        get() = "$code:$exchange"

    /**
     * shortName, market, price, price time and isPriorityMarket are not compared. Items that
     * differ only in those fields count as equal.
     */
    override fun isEqualsToObject(other: Any): Boolean {
        val model = other as? DomesticStockSearchResultCellModel ?: return false
        if (!super.isEqualsToObject(model)) return false
        if (code != model.code) return false
        if (exchange != model.exchange) return false
        if (enableAddIcon != model.enableAddIcon) return false
        if (enablePrice != model.enablePrice) return false
        if (isEnable != model.isEnable) return false
        return true
    }
}
