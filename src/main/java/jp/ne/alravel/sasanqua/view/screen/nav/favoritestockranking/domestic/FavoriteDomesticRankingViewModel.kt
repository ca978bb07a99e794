/*
 * Holds the ranking screen's reactive state. One pair subject stores both ranking lists, and every
 * list stream is mapped from it, so a single onNext updates them all together.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic

import app.ranking.FavoriteStockRankingViewModel
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createBooleanSubjectDefault

class FavoriteDomesticRankingViewModel {

    val loadingSubject: BehaviorSubject<Boolean> = createBooleanSubject(false)

    /**
     * Starts with two empty lists, so each mapped stream gives a new subscriber an empty list;
     * first feeds the Asc stream and second the Desc stream.
     */
    val rankingItems = BehaviorSubject.createDefault<Pair<List<FavoriteStockRankingViewModel>, List<FavoriteStockRankingViewModel>>>(emptyList<FavoriteStockRankingViewModel>() to emptyList())

    val favoriteStocksAsc = rankingItems.map { it.first }
    val favoriteStocksDesc = rankingItems.map { it.second }
    /**
     * Joins first then second, e.g. ([a], [b, c]) gives [a, b, c].
     */
    val favoriteStocks = rankingItems.map { it.first + it.second }
    
    val refreshSubject: BehaviorSubject<Boolean> = createBooleanSubjectDefault()
    
    var selectedIndex: Int = 0

    /**
     * 上昇タブ（先頭のタブ）を表示中か
     */
    val isUp: BehaviorSubject<Boolean> = createBooleanSubject(true)

    // The up tab lists the largest rises (descending), the down tab the largest falls (ascending)
    val leadingItems get() = favoriteStocksDesc
    /**
     * Same stream as ascItems; leadingItems and items() likewise both return favoriteStocksDesc.
     */
    val trailingItems get() = favoriteStocksAsc
    val ascItems get() = favoriteStocksAsc
    fun items() = favoriteStocksDesc
}
