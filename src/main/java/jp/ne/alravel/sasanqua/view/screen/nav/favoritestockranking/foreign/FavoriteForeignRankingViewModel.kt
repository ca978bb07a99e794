/*
 * Holds the state of a foreign favorite ranking screen: one subject carries the ascending and
 * descending item lists as a pair, and derived streams split that pair or decide which empty-state
 * message to show.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import app.binding.favorite.FavoriteForeignStockItem
import app.binding.favorite.UiMessage
import simplex.laguna.core.rx.createBooleanSubject

class FavoriteForeignRankingViewModel {

    var selectedIndex: Int = 0

    /**
     * Starts as a pair of empty lists, so new subscribers receive a value at once.
     */
    val rankingItems =
        BehaviorSubject.createDefault(emptyList<FavoriteForeignStockItem>() to emptyList<FavoriteForeignStockItem>())

    val favoriteStocksAsc = rankingItems.map { it.first }

    val favoriteStocksDesc = rankingItems.map { it.second }

    /**
     * The joined list is only used to test whether both lists are empty.
     */
    private val favoriteStocks: Observable<List<FavoriteForeignStockItem>> = rankingItems.map { it.first + it.second }

    val enabled = createBooleanSubject()

    val hasOtherExchangeRegionEntry = createBooleanSubject()

    // メッセージ
    val emptyState: Observable<UiMessage> = Observable.combineLatest(
        favoriteStocks.map { it.isEmpty() },
        enabled,
        hasOtherExchangeRegionEntry
    ) { isEmpty, isEnabled, hasOtherExchangeRegionEntry ->
        when {
            // Any item in either list hides the message; otherwise a disabled state shows no
            // message, and the other-region flag chooses between M0225 and M0224.
            !isEmpty -> UiMessage.EmptyMessage
            !isEnabled -> UiMessage.NoneMessage
            hasOtherExchangeRegionEntry -> UiMessage.ResourceMessage(R.string.M0225)
            else -> UiMessage.ResourceMessage(R.string.M0224)
        }
    }
}
