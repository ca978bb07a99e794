/*
 * The view model for foreign stock search. It holds the action type and derives the header
 * message, visibility flags and section title from that action type, the search mode and the list
 * items. The header message is shown only for Favorite, and the section header only for the other
 * action types, so at most one of the two is visible. The progress indicator is never shown, and
 * the result count is not derived from the list.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.BaseStockSearchViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.SearchState
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import org.kodein.di.Kodein
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createIntSubject

class ForeignStockSearchViewModel(
    private val context: Context,
    override val kodein: Kodein
) : BaseStockSearchViewModel<StockSearchItem, ForeignStockSearchListBuilder>() {

    /**
     * A BehaviorSubject replays its latest value to new subscribers. The Detail default lets the
     * UI read a value before any action type is set.
     */
    val actionType: BehaviorSubject<ForeignStockSearchActionType> =
        BehaviorSubject.createDefault<ForeignStockSearchActionType>(
            ForeignStockSearchActionType.Detail
        )
    /**
     * Returns the same subject as actionType.
     */
    val actionTypeSubject get() = actionType

    override fun createListViewModel(): ForeignStockSearchListBuilder {
        return ForeignStockSearchListBuilder(context, blankKeyword)
    }

    /**
     * Built from the common_empty resource id through createIntSubject, not from the search
     * results.
     */
    override val searchResultCount: Observable<Int>
        get() = R.string.common_empty.createIntSubject()

    override val headerMessageResId: Observable<Int>
        get() {
            // combineLatest emits once all three sources have emitted, then again whenever any of
            // them changes. For example, Favorite with KeywordState and an empty list gives
            // common_empty, and with a non-empty list it gives favorite_stock_label_add.
            return Observable.combineLatest(mode, actionType, listViewModel.items, Function3 { mode, actionType, list ->
                if (actionType is ForeignStockSearchActionType.Favorite) {
                    return@Function3 when (mode) {
                        is SearchState.KeywordState -> {
                            if (list.isEmpty()) {
                                R.string.common_empty
                            } else {
                                R.string.favorite_stock_label_add
                            }
                        }
                        is SearchState.HistoryState -> {
                            R.string.favorite_stock_label_search
                        }
                        is SearchState.EmptyState -> {
                            R.string.common_empty
                        }
                    }
                }
                // Any action type other than Favorite always maps to common_empty.
                return@Function3 R.string.common_empty
            })
        }

    override val progressVisible: Observable<Boolean>
        get() = false.createBooleanSubject()

    override val isHeaderMessageVisible: Observable<Boolean>
        get() = actionType.map { it is ForeignStockSearchActionType.Favorite }

    override val isSectionHeaderVisible: Observable<Boolean>
        get() = actionType.map { it !is ForeignStockSearchActionType.Favorite }

    override val title: String
        get() = context.getString(R.string.foreign_stock_search_place_holder)

    override val searchType: Int
        get() = R.string.foreign_stock_search_label_asset

    /**
     * Keyword mode shows the results title, history mode shows the history title, and empty mode
     * shows common_empty.
     */
    override val sectionTitleResId: Observable<Int>
        get() = mode.map {
            when (it) {
                is SearchState.KeywordState -> R.string.simple_stock_search_label_search_result
                is SearchState.HistoryState -> R.string.foreign_stock_search_label_search_history
                is SearchState.EmptyState -> R.string.common_empty
            }
        }

}
