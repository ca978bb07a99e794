/*
 * Fetches a ranking of the user's favorite US stocks, sorted by change ratio both ascending and
 * descending, and pushes it into the view model's streams. The load runs from the lifecycle effect
 * registered in observeViewLifecycle or on demand through reloadAsync, and both share one loading
 * key with ApiLoadingSupport. The enabled flag is cleared during the fetch and set again after it.
 * On failure it stays cleared, hasOtherExchangeRegionEntry is reset and the exception is rethrown.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign

import androidx.lifecycle.Lifecycle
import app.binding.favorite.FavoriteForeignStockItem
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockDetailResult
import jp.ne.alravel.sasanqua.models.SortKey
import jp.ne.alravel.sasanqua.models.SortOrder
import jp.ne.alravel.sasanqua.repository.ForeignFavoriteRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.rx.useEffect

class FavoriteForeignRankingPresenter(
    private val viewModel: FavoriteForeignRankingViewModel,
    private val apiHandler: ApiLoadingSupport,
    override val kodein: Kodein
) : KodeinAware {
    companion object {
        private const val LOAD_FAVORITE_FOREIGN_STOCK_RANKING_KEY =
            "FavoriteForeignRankingPresenter:loadFavoriteForeignStockRankingKey"

        /**
         * Passed to the repository as the limit of the ranking fetch.
         */
        private const val LIMIT = 5
    }

    private val foreignFavoriteRepository by instance<ForeignFavoriteRepository>()

    /**
     * Returns the handler's Deferred with blockView false, so the view stays usable while
     * reloading.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        return apiHandler.withLoadingDeferred(
            scope = scope,
            blockView = false,
            key = LOAD_FAVORITE_FOREIGN_STOCK_RANKING_KEY
        ) {
            loadFavoriteForeignStockRanking()
        }
    }

    private suspend fun loadFavoriteForeignStockRanking() {
        try {
            viewModel.enabled.onNext(false)
            val result = foreignFavoriteRepository.fetchFavoriteForeignStockRanking(
                exchangeRegions = listOf(ExchangeRegion.USA),
                sortKeys = listOf(SortKey("changeRatio", SortOrder.ASC), SortKey("changeRatio", SortOrder.DESC)),
                limit = LIMIT
            )
            viewModel.enabled.onNext(true)

            // Keeps only results whose region filter is exactly the single USA region. Results
            // whose sort key cannot be parsed are dropped, and missing counts become 0.
            val usaFavoriteForeignStockRankingResult = result.rankingResults.orEmpty().filter {
                it.exchangeRegionFilters == listOf(ExchangeRegion.USA.rawValue)
            }.let {
                it.mapNotNull { favoriteForeignStockRankingResult ->
                    SortKey.fromStringValue(favoriteForeignStockRankingResult.sortKey)?.let { sortKey ->
                        RankingResult(
                            sortKey = sortKey,
                            results = favoriteForeignStockRankingResult.results.orEmpty(),
                            targetCount = favoriteForeignStockRankingResult.targetCount?.toInt() ?: 0,
                            totalCount = favoriteForeignStockRankingResult.totalCount?.toInt() ?: 0
                        )
                    }
                }
            }
            // If several results share a key and order, find takes the first.
            val asc: RankingResult? = usaFavoriteForeignStockRankingResult.filter { it.sortKey.key == "changeRatio" }.find {
                it.sortKey.order.isAsc()
            }
            val desc: RankingResult? = usaFavoriteForeignStockRankingResult.filter { it.sortKey.key == "changeRatio" }.find {
                it.sortKey.order.isDesc()
            }
            // The flag passed to FavoriteForeignStockItem.create is true for ascending items and
            // false for descending ones.
            val ascItems = asc?.results.orEmpty().let { list -> list.map { FavoriteForeignStockItem.create(true, it) } }
            val descItems = desc?.results.orEmpty().let { list -> list.map { FavoriteForeignStockItem.create(false, it) } }
            val ascTargetCount = asc?.targetCount ?: 0
            val ascTotalCount = asc?.totalCount ?: 0
            viewModel.also {
                // Only the ascending counts reach the view model. For example, targetCount 3 and
                // totalCount 5 give selectedIndex 3 and hasOtherExchangeRegionEntry true. With no
                // ascending result both counts are 0, so the flag is false.
                it.selectedIndex = ascTargetCount
                it.hasOtherExchangeRegionEntry.onNext(ascTargetCount < ascTotalCount)
                it.rankingItems.onNext(
                    Pair(ascItems, descItems)
                )
            }
        } catch (e: Exception) {
            // The exception is rethrown after the flags are reset, so the loading handler still
            // sees the failure.
            viewModel.enabled.onNext(false)
            viewModel.hasOtherExchangeRegionEntry.onNext(false)
            throw e
        }
    }


    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            apiHandler.withLoading(key = LOAD_FAVORITE_FOREIGN_STOCK_RANKING_KEY) {
                loadFavoriteForeignStockRanking()
            }
            // The empty CompositeDisposable is handed back to useEffect as the effect's
            // disposable.
            CompositeDisposable()
        }, emptyList())
    }

    /**
     * One parsed ranking for a single sort key, with its counts already converted to Int.
     */
    data class RankingResult(
        val sortKey: SortKey,
        val results: List<FavoriteForeignStockDetailResult>,
        val targetCount: Int,
        val totalCount: Int
    )
}
