/*
 * Holds the state of the ranking detail screen: selectors for ranking type and sort type, a
 * display mode subject, and the list view model the screen's list reads. updateStocks turns each
 * Stock into a card model, tagged with its position and the ranking type selected at that moment,
 * and replaces the list with the result; showEmptyState replaces it with a single placeholder.
 * exchangeType and market are streams derived from the sort selector's item, read from its
 * localized "exchange" and "market" strings. Cards capture the ranking type when they are built,
 * so updateStocks must run again after that selection changes.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.StockRankingSortType
import jp.ne.alravel.sasanqua.enums.StockRankingType
import jp.ne.alravel.sasanqua.models.Stock
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.RankingDetailEmptyModel
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.RankingDetailListItem
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.RankingDetailStockCardModel
import app.util.getLocalizedName
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

@RxStateful
class RankingDetailViewModel(val context: Context?) {

    /**
     * Every call to updateStocks or showEmptyState replaces the whole content of this list;
     * nothing is appended.
     */
    val items = SectionedBindingListViewModel<RankingDetailListItem>()

    @field:RxState(isFull = true)
    val rankingTypeSelect = EnumSelectViewModel(StockRankingType.values())

    @field:RxState(isFull = true)
    val sortTypeSelect = EnumSelectViewModel(StockRankingSortType.values())

    /**
     * Starts as DisplayType.SEARCH; nothing in this class changes it.
     */
    @field:RxState(isFull = true)
    val displayType = BehaviorSubject.createDefault(DisplayType.SEARCH)

    // 並び替え種別に設定された取引所（未設定・空文字は null）
    val exchangeType =
        sortTypeSelect.selectedItem.mapOptional {
            // A null selection gives null before any lookup.
            it ?: return@mapOptional null
            // With no context the lookup is skipped and the result is null, and a blank string
            // also gives null; any other text must exactly match an ExchangeType constant name,
            // because valueOf throws IllegalArgumentException otherwise.
            context?.let { ctx -> it.getLocalizedName(ctx, "exchange") }
                ?.takeIf { v -> v.isNotBlank() }
                ?.let { v -> ExchangeType.valueOf(v) }
        }

    // 並び替え種別に設定された市場（未設定・空文字は null）
    val market =
        sortTypeSelect.selectedItem.mapOptional {
            // Same null handling as exchangeType, but the raw string is kept without an enum
            // conversion.
            it ?: return@mapOptional null
            context?.let { ctx -> it.getLocalizedName(ctx, "market") }
                ?.takeIf { v -> v.isNotBlank() }
        }

    fun updateStocks(stockList: List<Stock>) {
        // rowIndex is the position in stockList, starting at 0, and isPriorityMarket == true turns
        // a null flag into false.
        val listItems = stockList.mapIndexed { idx, stock ->
            RankingDetailStockCardModel(
                rowIndex = idx,
                name = stock.shortName,
                code = stock.code,
                exchangeType = stock.exchange,
                isPrimaryMarket = stock.isPriorityMarket == true,
                market = stock.market,
                priceChange = stock.priceChange,
                priceChangeRatio = stock.priceChangeRatio,
                currentPrice = stock.currentPrice,
                rankingType = rankingTypeSelect.selectedValue,
                tradingPrice = stock.tradingPrice,
                marketCap = stock.marketCap
            )
        }

        // An empty stockList emits an empty list, not the placeholder; showEmptyState is the path
        // for that.
        items.items.onNext(listItems)
    }

    fun showEmptyState() {
        // The list holds exactly one RankingDetailEmptyModel.
        items.items.onNext(listOf(RankingDetailEmptyModel()))
    }
}
