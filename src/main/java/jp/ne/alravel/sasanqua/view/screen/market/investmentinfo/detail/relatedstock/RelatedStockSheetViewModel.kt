/*
 * Keeps the paged state of a related-stock sheet in Rx subjects. updateRelatedStocks turns stocks
 * into card view models, stores the full list and shows the first page. refreshDisplayedCards then
 * adds further pages of six. Derived streams compare the shown and full lists to decide whether
 * the sheet and a "more" label appear, and map the sheet state to a swipe-bar icon.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.Stock
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos.SheetState
import kotlin.math.min
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.requireValue

class RelatedStockSheetViewModel {

    companion object {
        /**
         * Page size: each refresh adds at most this many cards.
         */
        private const val LIMIT_PER_PAGE = 6
    }

    val displayCardViewModels = BehaviorSubject.createDefault(listOf<RelatedStockCardViewModel>())
    private val allCardViewModels = BehaviorSubject.createDefault(listOf<RelatedStockCardViewModel>())
    val sheetState = BehaviorSubject.createDefault(SheetState.MEDIUM_SHEET)
    private val hasDisplayCards = displayCardViewModels.map { it.isNotEmpty() }
    val isEnableSheet = createBooleanSubject(false)
    // The card list and the enable flag under the names the report preview uses.
    val relatedStockCards get() = displayCardViewModels
    val visibleSubject get() = isEnableSheet

    // コンテンツが0件の時は表示しない
    val showSheet = Observable.combineLatest(
        hasDisplayCards,
        isEnableSheet,
        BiFunction<Boolean, Boolean, Boolean> { cardEmpty, enableSheet ->
            cardEmpty && enableSheet
        }
    )

    val swipeBarImage = sheetState
        .map {
            if (it == SheetState.LARGE_SHEET) R.drawable.ic_swipe_down else R.drawable.ic_swipe_normal
        }

    /**
     * True while some cards are still hidden. For example, 6 shown of 10 gives true, and 10 of 10
     * gives false.
     */
    var isMoreShowLabel = Observable.combineLatest(
        displayCardViewModels,
        allCardViewModels,
        BiFunction<List<RelatedStockCardViewModel>, List<RelatedStockCardViewModel>, Boolean> { relatedVm, allRelatedVm ->
            when {
                allRelatedVm.isEmpty() -> false // コンテンツが空の場合は非表示
                else -> relatedVm.size != allRelatedVm.size
            }
        }
    )


    /**
     * Slices the page after the shown cards. With 6 shown of 10, startIndex 6 and endIndex min(12,
     * 10) - 1 = 9 give 4 cards. When all cards are shown it returns an empty list.
     */
    fun getNextPageCards(): List<RelatedStockCardViewModel> {
        val displayed = displayCardViewModels.requireValue()
        val all = allCardViewModels.requireValue()
        return if (displayed.size == all.size) {
            listOf()
        } else {
            val startIndex = displayed.size
            val endIndex = min(startIndex + LIMIT_PER_PAGE, all.size) - 1
            all.slice((startIndex..endIndex))
        }
    }

    /**
     * A null list gives no cards, and stocks with a null code are skipped.
     */
    fun updateRelatedStocks(stocks: List<Stock>?) {
        val stockCardViewModels = stocks?.mapNotNull { stock ->
            stock.code?.let { RelatedStockCardViewModel(it, stock.exchange) }
        } ?: listOf()
        // The full list must be stored before refreshDisplayedCards runs, because getNextPageCards
        // slices from it.
        allCardViewModels.onNext(stockCardViewModels)

        // Clears the cards already shown, then shows the first page of the new list.
        displayCardViewModels.onNext(listOf())
        refreshDisplayedCards()
    }

    /**
     * Appends the next page to the shown cards. Once all are shown, it re-emits the same list.
     */
    fun refreshDisplayedCards() {
        val currentDisplayedCards = displayCardViewModels.requireValue().toMutableList()
        displayCardViewModels.onNext(currentDisplayedCards.plus(getNextPageCards()))
    }

}
