/*
 * Holds the state of the domestic stock search screen and derives the labels and visibility flags
 * that the shared base UI shows. The current action type lives in a BehaviorSubject that starts at
 * Detail. The boolean helpers read its present value, while the label and visibility streams map
 * each emission, and one of them combines it with the base mode and the list items. Every getter
 * here builds a new Observable on each access.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.BaseStockSearchViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.SearchState
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.extensions.CodeAndExchange
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.requireValue
import io.reactivex.Observable

class DomesticStockSearchViewModel(private val context: Context, override val kodein: Kodein) :
    BaseStockSearchViewModel<StockSearchItem, DomesticStockSearchEmptyStateAdapter>() {

    /**
     * Passes the base class's blankKeyword into the empty-state adapter that serves as the list
     * view model.
     */
    override fun createListViewModel(): DomesticStockSearchEmptyStateAdapter {
        return DomesticStockSearchEmptyStateAdapter(context, blankKeyword)
    }

    var selectedIndex: Int = 0

    /**
     * Because of the Detail default, the subject holds a value from creation on, which is what
     * requireValue callers such as isTradeAction and the UI's toolbar setup depend on.
     */
    val actionType: BehaviorSubject<StockSearchActionType> =
        BehaviorSubject.createDefault<StockSearchActionType>(StockSearchActionType.Detail)
    /**
     * Returns the same subject instance under a second name.
     */
    val actionTypeSubject get() = actionType

    // Trading searches list only priority-market stocks
    val isTradeAction: Boolean
        get() = when (actionType.requireValue()) {
            is StockSearchActionType.TradeStockBuy,
            is StockSearchActionType.TradeMarginOpenBuy,
            is StockSearchActionType.TradeMarginOpenSell -> true
            else -> false
        }

    /**
     * True for Detail and the three trade actions, and false only for Favorite and PriceAlert.
     */
    fun isGeneralAction(): Boolean =
        when (actionType.requireValue()) {
            is StockSearchActionType.Favorite,
            is StockSearchActionType.PriceAlert -> false
            else -> true
        }

    /**
     * Being a set, it does not add an entry equal to one already present.
     */
    @RxState
    val codeAndExchanges = mutableSetOf<CodeAndExchange>()

    /**
     * Only PriceAlert gets a description text, and every other type maps to the empty string
     * resource.
     */
    override val descriptionLabelResId: Observable<Int>
        get() = actionType.map { type ->
            when (type) {
                is StockSearchActionType.PriceAlert -> R.string.simple_stock_search_price_alert_description
                else -> R.string.common_empty
            }
        }

    override val title: String
        get() = context.getString(R.string.simple_stock_search_place_holder)

    /**
     * combineLatest first emits once mode, actionType and the list items have each emitted, and
     * then again on any later change. For Favorite, the history state shows the search prompt, a
     * keyword search with at least one item shows the add label, and a keyword search with zero
     * items or the empty state maps to common_empty. Every other type always maps to common_empty.
     */
    override val headerMessageResId: Observable<Int>
        get() = Observable.combineLatest(
            mode,
            actionType,
            listViewModel.items
        )
        { state, type, items ->
            when (type) {
                is StockSearchActionType.Favorite -> when (state) {
                    is SearchState.EmptyState -> R.string.common_empty
                    is SearchState.KeywordState -> if (items.isNotEmpty()) {
                        R.string.favorite_stock_label_add
                    } else {
                        R.string.common_empty
                    }
                    is SearchState.HistoryState -> R.string.favorite_stock_label_search
                }
                else -> R.string.common_empty
            }
        }

    override val searchType: Int
        get() = R.string.simple_stock_search_label_asset

    /**
     * The title depends only on the search mode: the history label, the result label, or empty for
     * the empty state.
     */
    override val sectionTitleResId: Observable<Int>
        get() = mode.map { state ->
            when (state) {
                is SearchState.EmptyState -> R.string.common_empty
                is SearchState.HistoryState -> R.string.simple_stock_search_label_search_history
                is SearchState.KeywordState -> R.string.simple_stock_search_label_search_result
            }
        }

    /**
     * Description, header message and section header visibility all follow the action type. The
     * description shows for PriceAlert only, the header message for Favorite only, and the section
     * header for everything except Favorite, so the header message and section header never show
     * together.
     */
    override val isDescriptionLabelVisible: Observable<Boolean>
        get() = actionType.map { actionType ->
            actionType is StockSearchActionType.PriceAlert
        }

    override val isHeaderMessageVisible: Observable<Boolean>
        get() = actionType.map { actionType ->
            actionType is StockSearchActionType.Favorite
        }

    override val isSectionHeaderVisible: Observable<Boolean>
        get() = actionType.map { actionType ->
            actionType !is StockSearchActionType.Favorite
        }
}
