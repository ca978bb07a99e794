/*
 * Holds the report detail screen's state as Rx subjects: the report HTML, the related-stock cards
 * shown versus all available, the bottom sheet size and a loading flag. Derived observables map
 * these into UI values such as sheet visibility and the swipe bar icon. The paging methods copy
 * cards from the full list into the shown list six at a time.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.NewsReport
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.requireValue

class FintosDetailViewModel {
    var report: NewsReport? = null
    val keywordSubject = createStringSubject()
    val relatedStockCardViewModels = BehaviorSubject.createDefault<List<RelatedStockCardViewModel>>(listOf())
    val allRelatedStockCardsSubject = BehaviorSubject.createDefault<List<RelatedStockCardViewModel>>(listOf())
    /**
     * The sheet is shown only while at least one card is visible.
     */
    val showRelatedStockSheet = relatedStockCardViewModels.map { it.isNotEmpty() }
    val relatedStockSheetState = BehaviorSubject.createDefault(SheetState.MEDIUM_SHEET)
    val swipeBarImage = relatedStockSheetState.map {
        if (it == SheetState.LARGE_SHEET) R.drawable.ic_swipe_down else R.drawable.ic_swipe_normal
    }
    val loadingSubject = createBooleanSubject(false)

    // The same state under the names the presenter and UI use: showModalHeader is the flag the
    // presenter stores in loadingSubject.
    val relatedStockCardsSubject get() = relatedStockCardViewModels
    val swipeBarImageRes get() = swipeBarImage
    val showModalHeader get() = loadingSubject
    @get:JvmName("htmlContentValue")
    val htmlContent get() = getHtmlContent()
    /**
     * False when there are no cards at all; otherwise true while fewer cards are shown than exist,
     * e.g. 6 shown of 10 gives true.
     */
    var isMoreShowLabel: Observable<Boolean> =
        Observable.combineLatest(
            relatedStockCardViewModels,
            allRelatedStockCardsSubject
        ) { relatedVm, allRelatedVm ->
            if (allRelatedVm.isEmpty()) false
            else relatedVm.count() != allRelatedVm.count()
        }
        private set

    /**
     * Prefixes the report body with a doctype and a device-width viewport tag; null when the
     * report or its content is missing.
     */
    fun getHtmlContent() =
        report?.content?.let {"<!DOCTYPE html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" />\n$it"}

    /**
     * Always returns exactly maxRelatedCount (23) codes: 30 codes keep the first 23, and 5 codes
     * get 18 blank entries appended.
     */
    fun getRelatedStockNames() =
        allRelatedStockCardsSubject.requireValue().map { it.stockCode }
            .toMutableList().let { stockCodes ->
                val diff = maxRelatedCount - stockCodes.count()
                when {
                    stockCodes.count() > maxRelatedCount -> {
                        stockCodes.take(maxRelatedCount)
                    }
                    else -> {
                        repeat(diff) {
                            stockCodes.add("")
                        }
                        stockCodes
                    }
                }
            }


    fun getMoreRelatedStockCards(): List<RelatedStockCardViewModel> {
        val relatedVm = relatedStockCardViewModels.requireValue()
        val allRelatedVm = allRelatedStockCardsSubject.requireValue()
        if (relatedVm.count() == allRelatedVm.count()) {
            return listOf()
        }
        // The next page starts right after the shown cards and holds up to six: with 10 shown of
        // 13, the slice is indices 10..12, three cards.
        val lastIndex = relatedVm.count()
        val moreLastIndex = minOf(lastIndex + 6, allRelatedVm.count())
        return allRelatedVm.slice(lastIndex..(moreLastIndex - 1))
    }

    /**
     * Emitting the longer list also updates showRelatedStockSheet and isMoreShowLabel.
     */
    fun appendMoreRelatedStocks() {
        relatedStockCardViewModels.onNext(
            relatedStockCardViewModels.requireValue().toMutableList() + getMoreRelatedStockCards()
        )
    }

    companion object {
        private val maxRelatedCount = 23
    }
}
