/*
 * Holds one stock of last week's ranking, built from a detail result by the companion factory, and
 * pushes its newest related info view models to its own subject. The ranking view model calls
 * publishRecentInfo on each item whose code matches, and views subscribe to resultSubject to show
 * them.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.Historical
import jp.ne.alravel.sasanqua.models.WeeklyLetterStockDetailResult
import jp.ne.alravel.sasanqua.models.extensions.WeeklyLetterRankingInfoViewModel
import simplex.laguna.core.rx.createSubject

/**
 * 先週のレポートの銘柄情報モデル
 */
class LastWeekStockItem(val code: String? = null,
                        val exchange: ExchangeType? = null,
                        val market: String? = null,
                        val shortName: String? = null,
                        val closePrice: String? = null,
                        val closePriceDate: String? = null,
                        val priceChange: String? = null,
                        val priceChangeRatio: String? = null,
                        val historical: List<Historical>? = null) {

    /**
     * Copies each field one to one; fromResults keeps the input order.
     */
    companion object StockItemFactory {
        fun fromResults(results: Collection<WeeklyLetterStockDetailResult>) : List<LastWeekStockItem> =
            results.map { fromResult(it) }

        fun fromResult(result: WeeklyLetterStockDetailResult) = LastWeekStockItem(
            code = result.code,
            exchange = result.exchange,
            market = result.market,
            shortName = result.shortName,
            closePrice = result.closePrice,
            closePriceDate = result.closePriceDate,
            priceChange = result.priceChange,
            priceChangeRatio = result.priceChangeRatio,
            historical = result.historical)
    }

    val resultSubject = createSubject<List<WeeklyLetterRankingInfoViewModel>>()

    /**
     * 日時の新しい順に最大2件の情報を流す
     */
    fun publishRecentInfo(infoViewModels: Collection<WeeklyLetterRankingInfoViewModel>) {
        // Entries without a dateTime are dropped before sorting newest first. With dates on
        // Monday, Wednesday and Friday, only Friday and Wednesday are emitted. An empty list is
        // emitted when no entry qualifies.
        val recentInfoViewModels = infoViewModels.filter { it.dateTime != null }.sortedWith(compareByDescending { it.dateTime }).take(2)
        resultSubject.onNext(recentInfoViewModels)
    }
}
